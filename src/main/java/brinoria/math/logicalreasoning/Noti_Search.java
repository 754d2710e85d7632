/*
 * Searches locally stored notifications by their bm text and lets the user open one. Each
 * non-empty change to clearable_edit calls set_ada. set_ada runs a LIKE query on the noti_cal
 * table, refills the static notiList, and tells CustomListAdapter to redraw. Tapping a row sets
 * that row's isclose to 1 in noti_cal and passes its fields to gcmfun. gcmfun picks, by type and
 * ntype, between starting ST_Activity, a text dialog, or a link dialog whose button loads the
 * message in otfun's WebView. myDB is opened in onCreate and closed in onDestroy, so every query
 * here relies on running between the two.
 */
package brinoria.math.logicalreasoning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Noti_Search extends AppCompatActivity {
    ImageView back_but;
    AppCompatEditText clearable_edit;
    TextView search_tet;
    ListView list;
    ImageView clr_but;
    LinearLayout ads_lay;
    /**
     * Table that set_ada searches and that a row tap updates.
     */
    String tablenew = "noti_cal";
    SQLiteDatabase myDB;
    /**
     * Static, so the rows outlive this activity instance. The adapter wraps this same list object,
     * so whatever set_ada puts in it is what the list view shows after notifyDataSetChanged.
     */
    public static List<Item_noti> notiList = new ArrayList<Item_noti>();
    /**
     * Last text seen by the watcher; onResume writes it back into the field.
     */
    String search_str = "";
    private CustomListAdapter adapter;
    SharedPreference sp = new SharedPreference();
    InputMethodManager imm;
    /**
     * One-based position of the row getView drew most recently; each getView call overwrites it.
     */
    int acount;
    /**
     * Enabled from construction, so the system back action always goes through search_back instead
     * of the default finish.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            search_back();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_search);
        // Registering with this activity as lifecycle owner ties the callback's lifetime to the
        // activity.
        getOnBackPressedDispatcher().addCallback(this, callback);
        // gcmfun reads this field, not sp, so it must be set before any row can be tapped.
        sharedPreference = new SharedPreference();
        myDB = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        // notify_saved is the table set_ada checks to decide each item's mark flag.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS notify_mark (uid integer NOT NULL PRIMARY KEY AUTOINCREMENT,id integer);");
        myDB.execSQL("CREATE TABLE IF NOT EXISTS notify_saved(uid integer NOT NULL PRIMARY KEY AUTOINCREMENT,id integer,title VARCHAR,message VARCHAR);");


        search_tet = findViewById(R.id.search_tet);
        clearable_edit = findViewById(R.id.clearable_edit);
        back_but = findViewById(R.id.back_but);
        clr_but = findViewById(R.id.clr_but);
        ads_lay = findViewById(R.id.ads_lay);
        list = findViewById(R.id.list);

        // The adapter gets the static list itself, not a copy.
        adapter = new CustomListAdapter(this, notiList);


        list.setAdapter(adapter);


        clearable_edit.requestFocus();
        // Hidden until the field holds text; the watcher toggles it.
        clr_but.setVisibility(View.GONE);


        clearable_edit.setFocusable(true);
        clearable_edit.setEnabled(true);

        clearable_edit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                search_str = clearable_edit.getText().toString();
                // Any non-empty text queries at once. Empty text only hides views and leaves
                // notiList as it was.
                if (clearable_edit.getText().toString().length() >= 1) {
                    clr_but.setVisibility(View.VISIBLE);
                    set_ada(clearable_edit.getText().toString());
                } else {
                    list.setVisibility(View.GONE);
                    clr_but.setVisibility(View.GONE);

                    ads_lay.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


        // Setting empty text fires onTextChanged, which hides the list and this button again.
        clr_but.setOnClickListener(view -> clearable_edit.setText(""));

        back_but.setOnClickListener(view -> search_back());

        // Enter or Done is only logged; no search is started here because the watcher already
        // searches on every change.
        clearable_edit.setOnEditorActionListener((v1, keyCode, event) -> {
            if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (keyCode == EditorInfo.IME_ACTION_DONE)) {
                Log.i("TrivialDrive", "Enter pressed");
            }
            // Returning false lets the framework handle the action as usual.
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the text fires the watcher, so a saved non-empty query re-runs set_ada. After
        // returning from ST_Activity, this refresh lets the tapped row's new isclose value change
        // its background.
        clearable_edit.setText(search_str);
        // Puts the cursor after the restored text.
        clearable_edit.setSelection(clearable_edit.getText().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Later database calls from this instance would fail once the connection is closed.
        myDB.close();
    }


    /**
     * Fills notiList with the rows whose bm contains rep, or shows search_tet when none match.
     */
    public void set_ada(String rep) {
        // Doubling single quotes keeps the text inside the SQL string literal. For example, don't
        // becomes the pattern '%don''t%'. Any % or _ the user types still acts as a LIKE wildcard.
        rep = rep.replace("'", "''");
        Cursor cur = myDB.rawQuery("select * from " + tablenew + " " + "where bm like '%" + rep + "%' ", null);
        // With no match the list is hidden and search_tet is shown. notiList keeps the rows from
        // the previous search.
        if (cur.getCount() != 0) {
            list.setVisibility(View.VISIBLE);
            search_tet.setVisibility(View.INVISIBLE);
            ads_lay.setVisibility(View.GONE);
            notiList.clear();
            // Walks the cursor by absolute position, from 0 to getCount() - 1.
            for (int i = 0; i < cur.getCount(); i++) {
                cur.moveToPosition(i);
                Item_noti item = new Item_noti();
                item.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
                item.setTitle(cur.getString(cur.getColumnIndexOrThrow("title")));
                item.setmessage(cur.getString(cur.getColumnIndexOrThrow("message")));
                item.setmsgType(cur.getString(cur.getColumnIndexOrThrow("type")));
                item.setisclose(cur.getInt(cur.getColumnIndexOrThrow("isclose")));
                item.setbm(cur.getString(cur.getColumnIndexOrThrow("bm")));
                item.seturll(cur.getString(cur.getColumnIndexOrThrow("url")));
                item.setntype(cur.getString(cur.getColumnIndexOrThrow("ntype")));
                // One extra query per row. The item is marked 1 if notify_saved holds at least one
                // row with the same id, and 0 otherwise.
                Cursor y = myDB.rawQuery("select * from notify_saved where id =" + cur.getInt(cur.getColumnIndexOrThrow("id")) + " ", null);
                if (y.getCount() == 0) {
                    item.setismark(0);
                } else {
                    item.setismark(1);
                }
                y.close();
                notiList.add(item);

            }
            // Needed after the list is changed in place, or the ListView keeps drawing the old
            // count and rows.
            adapter.notifyDataSetChanged();
        } else {
            list.setVisibility(View.GONE);
            search_tet.setVisibility(View.VISIBLE);
            ads_lay.setVisibility(View.GONE);
        }

        cur.close();
    }


    /**
     * Draws the list passed to it, one row per item, numbered from 1.
     */
    public class CustomListAdapter extends BaseAdapter {
        private final Activity activity;
        private LayoutInflater inflater;
        private final List<Item_noti> notiItems;


        public CustomListAdapter(Activity activity, List<Item_noti> notiItems) {
            this.activity = activity;
            this.notiItems = notiItems;
        }

        @Override
        public int getCount() {
            return notiItems.size();
        }

        @Override
        public Object getItem(int location) {
            return notiItems.get(location);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it does not follow an item when the list is
            // refilled.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            acount = position + 1;
            // The inflater is fetched on the first getView and then reused.
            if (inflater == null) {
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // A recycled row keeps its old listeners and colors until they are overwritten below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notify_item1, null);
            }
            TextView txtview = convertView.findViewById(R.id.textView1);
            TextView cunt = convertView.findViewById(R.id.cunt);
            Button mark_but = convertView.findViewById(R.id.markk);


            // Shows the one-based number; position 0 displays 1.
            cunt.setText(acount + "");
            System.out.println("acount==" + acount);
            // A new random opaque color is chosen every time a row is drawn, so a number's color
            // changes when the row scrolls back into view.
            Random rnd = new Random();
            int ttt = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            // mutate() gives this view its own drawable state, so the color is not shared with
            // other views using the same background resource.
            GradientDrawable bgShape = (GradientDrawable) cunt.getBackground().mutate().getCurrent();
            bgShape.setColor(ttt);
            final Item_noti m = notiItems.get(position);
            txtview.setText(m.getbm() + "");
            convertView.setOnClickListener(view -> {
                // The item is looked up again at click time, using the position captured for this
                // binding.
                final Item_noti m1 = notiItems.get(position);

                // Only the database row changes. The in-memory item keeps its old isclose until
                // set_ada runs again, so the background stays the same until then.
                myDB.execSQL("update " + tablenew + " set isclose='1' where id='" + (m1.getId()) + "'");
                gcmfun(m1.getmessage(), m1.getTitle(), m1.getmsgType(), m1.getId(), m1.getntype());


            });
            convertView.setOnLongClickListener(view -> {
                // Returning false leaves the long press unconsumed.
                return false;

            });

            // Rows with isclose 1 get a white background; all others get the tinted one.
            if (m.getisclose() == 1) {
                convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#B2DFDB"));
            }
            return convertView;
        }

    }

    /**
     * Builds a full-screen text dialog and a link dialog, then uses type to choose between them
     * and ST_Activity. Type s with ntype bi or bt starts ST_Activity; other s rows show the text
     * dialog. Type w with ntype bi or bt also starts ST_Activity; other w rows show the link
     * dialog. Type st always starts ST_Activity. Any other type does nothing.
     */
    public void gcmfun(String message, String title, String type, int id, String ntype) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.cross_app);
        Button btnOK = dialog.findViewById(R.id.button1);
        btnOK.setText("Ok");
        TextView txtHeading = dialog.findViewById(R.id.version2);
        TextView txtDetails = dialog.findViewById(R.id.textView2);
        txtHeading.setText("" + title);
        txtDetails.setText("" + message);
        btnOK.setOnClickListener(v -> dialog.dismiss());
        Dialog notifi_dia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        notifi_dia.setContentView(R.layout.notification_url);
        TextView headig_txt = notifi_dia.findViewById(R.id.txtHeading);
        Button clk_but = notifi_dia.findViewById(R.id.btnClkHere);
        headig_txt.setText(title);
        // The message is passed to otfun as the URL, but only when the network is available; the
        // dialog is dismissed in both cases.
        clk_but.setOnClickListener(view -> {
            if (Utils.isNetworkAvailable(Noti_Search.this)) {
                otfun(title, message);
            } else {
                Utils.toast_normal(Noti_Search.this, "Hey buddy, connect to the network");
            }
            notifi_dia.dismiss();
        });


        switch (type) {
            case "s":
                if (ntype.equals("bi") || ntype.equals("bt")) {
                    // Noti_add is stored as 0 and also sent as an extra. Noti_id is stored and
                    // also sent as idd, so ST_Activity can read either copy.
                    sharedPreference.putInt(Noti_Search.this, "Noti_add", 0);
                    Intent in1 = new Intent(Noti_Search.this, ST_Activity.class);
                    sharedPreference.putInt(Noti_Search.this, "Noti_id", id);
                    in1.putExtra("idd", id);
                    in1.putExtra("message", message);
                    in1.putExtra("title", title);
                    in1.putExtra("Noti_add", 0);
                    startActivity(in1);
                } else
                    dialog.show();
                break;
            case "w":
                if (ntype.equals("bi") || ntype.equals("bt"))
                {
                    sharedPreference.putInt(Noti_Search.this, "Noti_add", 0);
                    Intent in = new Intent(Noti_Search.this, ST_Activity.class);
                    sharedPreference.putInt(Noti_Search.this, "Noti_id", id);
                    in.putExtra("idd", id);
                    in.putExtra("message", message);
                    in.putExtra("title", title);
                    in.putExtra("Noti_add", 0);
                    startActivity(in);
                } else
                    notifi_dia.show();
                break;
            case "st":
                sharedPreference.putInt(Noti_Search.this, "Noti_add", 0);
                // Same launch as the bi and bt branches above, but with no ntype check.
                Intent in = new Intent(Noti_Search.this, ST_Activity.class);
                sharedPreference.putInt(Noti_Search.this, "Noti_id", id);
                in.putExtra("idd", id);
                in.putExtra("message", message);
                in.putExtra("title", title);
                in.putExtra("Noti_add", 0);
                startActivity(in);
                break;
        }

    }

    SharedPreference sharedPreference;

    /**
     * Loads url in a WebView inside a translucent dialog, with title shown above it.
     */
    public void otfun(String title, String url) {
        Dialog ot_dia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        ot_dia.setContentView(R.layout.otdia);
        TextView txt = ot_dia.findViewById(R.id.title);
        txt.setText(title);
        WebView web = ot_dia.findViewById(R.id.webView2);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(url);
        // Consuming the long press blocks the WebView's default long-press handling.
        web.setOnLongClickListener(view -> true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(urls));
                startActivity(i);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A progress dialog is shown each time a page starts loading.
                Utils.mProgress(Noti_Search.this, "ஏற்றுகிறது. காத்திருக்கவும் ", true).show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Any exception from dismissing the progress dialog is ignored.
                    Utils.mProgress.dismiss();
                } catch (Exception e) {
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        ot_dia.show();


    }

    /**
     * When imm is set, back only hides the keyboard and clears imm, so the next back finishes the
     * activity. When imm is null, back finishes at once.
     */
    public void search_back() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(clearable_edit.getWindowToken(), 0);
            imm = null;
        } else {
            finish();
        }
    }
}
