/*
 * Lists the notifications stored in a local SQLite table, newest first, and lets the user open
 * them or delete them singly, in a group or all at once. onCreate creates the tables and calls
 * setada, which copies each row into parallel arrays and into players, the list of maps that
 * CustomAdapter draws. Selection state lives in shared fields: checkk_val collects " or id='n'"
 * clauses, checkBoxState holds one tick per row, and chk_val, long_val and chk_all switch between
 * browse and select modes while toolbar items are shown or hidden to match. A tap in browse mode
 * marks the row opened and hands it to gcmfun. Every handler that touches _menu relies on
 * onCreateOptionsMenu having run first.
 */
package brinoria.math.logicalreasoning;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class Noti_Fragment extends AppCompatActivity {
    ListView listView;
    /**
     * setada fills these with one entry per cursor row, in the same order as players; outside
     * setada only Id is read, by the select-all action.
     */
    String[] title, message, urll, msgTime, msgType, bm, ntype;
    int Id[], isclose[], ismarkk[], ads_view[];
    RelativeLayout txtNoNotification;
    DataBaseHelper db;

    /**
     * Table name spliced into every query on the notification rows.
     */
    String tablenew = "noti_cal";
    SQLiteDatabase myDB;

    /**
     * Stays null until onCreateOptionsMenu stores the inflated menu; every listener below calls
     * findItem on it.
     */
    private Menu _menu = null;
    /**
     * One tick flag per entry of players, read by position in getView, so its length must match
     * players.size(); each mode change allocates a new array.
     */
    boolean[] checkBoxState;
    /**
     * Accumulated delete clauses. Ticking id 7 and then id 3 gives " or id='7' or id='3'";
     * delet_fun drops the first four characters to get "id='7' or id='3'". A non-empty value is
     * what lets the delete action run.
     */
    String checkk_val = "";
    /**
     * chk_val makes every checkbox visible (select mode); long_val marks a selection begun by long
     * press, whose row position is kept in chkd_val; chk_all comes from select-all and makes
     * delete use mode 1, which clears the whole table.
     */
    Boolean chk_val = false, long_val = false, chk_all = false;
    int chkd_val = 0;
    /**
     * Set to 1 by setada when the table is empty; the refresh action only enters select mode while
     * this is 0.
     */
    int val = 0;
    /**
     * One-based row number, written by getView just before it is shown in the row badge.
     */
    int acount;
    LinearLayout ads_lay;
    /**
     * Rows as maps keyed idd, title, isclose, msgTime, message, bm, msgType, ntype, urll and
     * ismarkk; setada rebuilds it and the adapter draws from it.
     */
    ArrayList<HashMap<String, Object>> players;
    SharedPreferences mPreferences;
    SharedPreference sp = new SharedPreference();
    SharedPreference sharedPreference;


    /**
     * Sets the layout, opens the private database, creates its tables when absent and loads the
     * list. inflater is assigned before setada builds the adapter, because getView inflates each
     * row through that field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noti_view);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreference = new SharedPreference();

        db = new DataBaseHelper(this);
        myDB = this.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        // isclose stays unset until a row is opened; date holds "dd/MM/yyyy" text for convert_str
        // and time holds clock text for time_convert.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS "
                + tablenew
                + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        myDB.execSQL("CREATE TABLE IF NOT EXISTS share_noti (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,sahre_msg VARCHAR,date VARCHAR,time VARCHAR);");
        // setada looks up each notification id here to decide its ismarkk flag.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS notify_saved(uid integer NOT NULL PRIMARY KEY AUTOINCREMENT,id integer,title VARCHAR,message VARCHAR);");

        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Notifications");
        setSupportActionBar(toolbar);
        txtNoNotification = findViewById(R.id.txtNoNotification);
        ads_lay = findViewById(R.id.ads_lay);

        // Ads are loaded unless the "adremove1" preference is true; onResume repeats the same
        // check.
        if (!HomeScreen.sharedPreference_main.getBoolean(Noti_Fragment.this, "adremove1"))
            HomeScreen.adds(getApplicationContext(), ads_lay);
        listView = findViewById(R.id.listView1);
        setada();
    }

    /**
     * Asks for confirmation in a full-screen dialog. Mode 0 deletes only the rows named by the
     * clause string id; any other mode deletes every row. Yes returns the screen to browse mode
     * and reloads via setada; No keeps select mode with nothing ticked.
     */
    public void delet_fun(final String id, final int mode) {
        final Dialog no_datefun = new Dialog(Noti_Fragment.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        no_datefun.setContentView(R.layout.nodate_dia);
        no_datefun.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button yes = no_datefun.findViewById(R.id.btnSet);
        Button no = no_datefun.findViewById(R.id.btnok);
        TextView t1 = no_datefun.findViewById(R.id.head_txt);
        TextView t2 = no_datefun.findViewById(R.id.editText1);
        LinearLayout noti_lay = no_datefun.findViewById(R.id.notidel_lay);

        yes.setText("YES");
        no.setText("NO");
        t1.setVisibility(View.GONE);
        if (mode == 0) {
            t2.setText("Do you want to delete this notification ?");

        } else {
            t2.setText("Do you want to delete all this notifications ?");
        }

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreference.removeString(Noti_Fragment.this, "imgURL" + id);
                if (mode == 0) {
                    // id holds " or id='..'" clauses; drop the leading " or "
                    myDB.execSQL("delete from " + tablenew + " where " + id.substring(4));
                } else {
                    // No where clause, so every row of noti_cal goes, whatever is ticked.
                    myDB.execSQL("delete from " + tablenew + " ");
                }
                // Restores the browse toolbar: delete, select-all and select-none hidden, refresh
                // and search shown.
                MenuItem del_mark = _menu.findItem(R.id.action_delete);
                MenuItem ref_mark = _menu.findItem(R.id.action_refresh);
                MenuItem mark_mark = _menu.findItem(R.id.action_mark);
                MenuItem serch_mark = _menu.findItem(R.id.action_search);
                MenuItem allmark = _menu.findItem(R.id.action_no);
                MenuItem replymark = _menu.findItem(R.id.action_all);

                del_mark.setVisible(false);
                allmark.setVisible(false);
                replymark.setVisible(false);
                ref_mark.setVisible(true);
                serch_mark.setVisible(true);

                // The up arrow is only shown in select mode, so it is removed here.
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                checkk_val = "";
                chk_val = false;
                long_val = false;
                chk_all = false;
                chkd_val = 0;
                setada();
                no_datefun.dismiss();
            }
        });
        // Cancelling empties the id string and the ticks but sets chk_val, so the checkboxes stay
        // visible. Delete then does nothing until a box is ticked again.
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                checkk_val = "";
                chk_val = true;
                long_val = false;
                chk_all = false;
                chkd_val = 0;
                // A fresh array has every tick false; notifyDataSetChanged redraws the rows with
                // boxes still visible because chk_val is true.
                checkBoxState = new boolean[players.size()];
                adapter.notifyDataSetChanged();
                no_datefun.dismiss();
            }
        });

        no_datefun.show();
    }

    /**
     * Reloads the list from noti_cal. On an empty table it shows the empty view, hides the list,
     * sets val to 1 and leaves players and the adapter as they were. Otherwise it rebuilds every
     * array and players, clears all ticks and attaches a new adapter.
     */
    public void setada() {
        // AUTOINCREMENT ids grow with each insert, so descending id puts the most recently stored
        // notification first.
        Cursor c = myDB.rawQuery("select * from " + tablenew + " order by id desc " + "", null);
        if (c.getCount() == 0) {
            txtNoNotification.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            val = 1;
        } else {
            val = 0;
            txtNoNotification.setVisibility(View.GONE);

            players = new ArrayList<>();
            Id = new int[c.getCount()];
            ismarkk = new int[c.getCount()];
            isclose = new int[c.getCount()];
            title = new String[c.getCount()];
            message = new String[c.getCount()];
            msgType = new String[c.getCount()];
            msgTime = new String[c.getCount()];
            bm = new String[c.getCount()];
            urll = new String[c.getCount()];
            ntype = new String[c.getCount()];
            ads_view = new int[c.getCount()];
            for (int j = 0; j < c.getCount(); j++) {
                c.moveToPosition(j);

                Id[j] = c.getInt(c.getColumnIndex("id"));
                // One extra query per row: ismarkk becomes 1 when any notify_saved entry carries
                // this id, else 0.
                Cursor c1 = myDB.rawQuery("select * from notify_saved where id ="
                        + Id[j] + " ", null);
                if (c1.getCount() == 0) {
                    ismarkk[j] = 0;
                } else {
                    ismarkk[j] = 1;
                }
                c1.close();
                title[j] = c.getString(c.getColumnIndex("title"));
                message[j] = c.getString(c.getColumnIndex("message"));
                msgType[j] = c.getString(c.getColumnIndex("type"));
                isclose[j] = c.getInt(c.getColumnIndex("isclose"));
                bm[j] = c.getString(c.getColumnIndex("bm"));
                urll[j] = c.getString(c.getColumnIndex("url"));
                ntype[j] = c.getString(c.getColumnIndex("ntype"));
                // The date column becomes a Date at midnight of that day via convert_str; the time
                // column is only used for the "TODAY" label inside getFriendlyTime.
                msgTime[j] = getFriendlyTime(convert_str(c.getString(c.getColumnIndex("date")), c.getString(c.getColumnIndex("time"))), c.getString(c.getColumnIndex("time")));
                // idd, isclose and ismarkk go in as boxed Integers; getView and the row click
                // handler cast them back.
                HashMap<String, Object> hash_map = new HashMap<String, Object>();

                hash_map.put("idd", Id[j]);
                hash_map.put("title", title[j]);
                hash_map.put("isclose", isclose[j]);
                hash_map.put("msgTime", msgTime[j]);
                hash_map.put("message", message[j]);
                hash_map.put("bm", bm[j]);
                hash_map.put("msgType", msgType[j]);
                hash_map.put("ntype", ntype[j]);
                hash_map.put("urll", urll[j]);
                hash_map.put("ismarkk", ismarkk[j]);
                players.add(hash_map);

            }
            // All ticks start false, so any earlier selection is dropped whenever the list is
            // reloaded.
            checkBoxState = new boolean[players.size()];

            // A new adapter is made on each reload rather than updating the old one.
            adapter = new CustomAdapter(Noti_Fragment.this, R.layout.notify_item, players);
            listView.setAdapter(adapter);

        }
        c.close();
    }

    /**
     * Opens a notification according to type and ntype; the row click passes the bm column as
     * title and the message column as msg. It first builds dialog_s, a text dialog, and dialog_w,
     * a heading with a link button. Type "st" always starts ST_Activity; "s" does so for ntype
     * "bt" or "bi" and otherwise shows dialog_s; "w" and "ot" do so for "bt" or "bi" and otherwise
     * show dialog_w. Any other type value opens nothing.
     */
    public void gcmfun(final String msg, final String title, final String type, final int id, String ntype) {
        final Dialog dialog_s = new Dialog(Noti_Fragment.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog_s.setContentView(R.layout.cross_app);
        Button dialogButton = dialog_s.findViewById(R.id.button1);
        dialogButton.setText("Ok");
        TextView version = dialog_s.findViewById(R.id.version2);
        TextView text = dialog_s.findViewById(R.id.textView2);
        version.setText("" + title);
        text.setText("" + msg);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_s.dismiss();// dismiss the dialog
            }
        });

        final Dialog dialog_w = new Dialog(Noti_Fragment.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog_w.setContentView(R.layout.notification_url);
        TextView heading = dialog_w.findViewById(R.id.txtHeading);
        Button btnClkHere = dialog_w.findViewById(R.id.btnClkHere);

        heading.setText(title);

        btnClkHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The msg text is handed to otfun as the URL to load; with no network only a toast
                // appears.
                if (Utils.isNetworkAvailable(Noti_Fragment.this)) {
                    otfun(title, msg);
                } else {
                    Utils.toast_normal(Noti_Fragment.this, "Hey buddy, connect to the network");
                }
                dialog_w.dismiss();
            }
        });

        // equals is called on type and ntype, so both must be non-null for the branches below.
        if (type.equals("s")) {
            if (ntype.equals("bt") || ntype.equals("bi")) {
                // The id and a Noti_add of 0 are stored in preferences as well as being sent as
                // intent extras.
                sharedPreference.putInt(Noti_Fragment.this, "Noti_add", 0);
                Intent i = new Intent(Noti_Fragment.this, ST_Activity.class);
                sharedPreference.putInt(Noti_Fragment.this, "Noti_id", id);
                i.putExtra("idd", id);
                i.putExtra("title", title);
                i.putExtra("message", msg);
                i.putExtra("Noti_add", 0);
                startActivity(i);
            } else {
                // Closing the dialog then resets selection and reloads the list.
                dia_dismiss(dialog_s);
                dialog_s.show();
            }
        } else if (type.equals("st")) {
            sharedPreference.putInt(Noti_Fragment.this, "Noti_add", 0);
            Intent i = new Intent(Noti_Fragment.this, ST_Activity.class);
            sharedPreference.putInt(Noti_Fragment.this, "Noti_id", id);
            i.putExtra("idd", id);
            i.putExtra("idd", id);
            i.putExtra("title", title);
            i.putExtra("message", msg);
            i.putExtra("Noti_add", 0);
            startActivity(i);
        } else if (type.equals("w") || type.equals("ot")) {
            if (ntype.equals("bt") || ntype.equals("bi")) {
                sharedPreference.putInt(Noti_Fragment.this, "Noti_add", 0);
                Intent i = new Intent(Noti_Fragment.this, ST_Activity.class);
                sharedPreference.putInt(Noti_Fragment.this, "Noti_id", id);
                i.putExtra("idd", id);
                i.putExtra("idd", id);
                i.putExtra("title", title);
                i.putExtra("message", msg);
                i.putExtra("Noti_add", 0);
                startActivity(i);
            } else {
                dia_dismiss(dialog_w);
                dialog_w.show();
            }
        }
    }

    /**
     * Attaches a dismiss listener that returns the screen to browse mode: it restores the browse
     * toolbar, hides the up arrow, clears every selection field and calls setada. gcmfun and otfun
     * call it on their dialogs before showing them.
     */
    public void dia_dismiss(Dialog d) {
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                MenuItem del_mark = _menu.findItem(R.id.action_delete);
                MenuItem ref_mark = _menu.findItem(R.id.action_refresh);
                MenuItem mark_mark = _menu.findItem(R.id.action_mark);
                MenuItem serch_mark = _menu.findItem(R.id.action_search);
                MenuItem replymark = _menu.findItem(R.id.action_all);
                MenuItem allmark = _menu.findItem(R.id.action_no);
                del_mark.setVisible(false);
                replymark.setVisible(false);
                allmark.setVisible(false);
                ref_mark.setVisible(true);
                serch_mark.setVisible(true);

                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                checkk_val = "";
                chk_val = false;
                long_val = false;
                chk_all = false;
                chkd_val = 0;
                setada();
            }
        });
    }

    CustomAdapter adapter;


    /**
     * Shows a dialog with the given title, an ad view and a WebView that loads url with JavaScript
     * enabled.
     */
    public void otfun(String title, String url) {
        Dialog dialog = new Dialog(Noti_Fragment.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.otdia);
        TextView tv = dialog.findViewById(R.id.title);
        tv.setText(title);
        LinearLayout addview = dialog.findViewById(R.id.addview);
        HomeScreen.load_addFromMain(getApplicationContext(), addview);
        WebView wv = dialog.findViewById(R.id.webView2);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.loadUrl(url);

        // Returning true consumes every long press on the page, so the WebView's own long-press
        // handling does not run.
        wv.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        wv.setWebViewClient(new WebViewClient() {

            // Links followed from the loaded page are sent out as ACTION_VIEW intents; returning
            // true stops the WebView from loading them itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                startActivity(i);

                return true;

            }

            // A progress dialog is shown each time a page starts loading and dismissed when it
            // finishes.
            public void onPageStarted(WebView view, String url,
                                      android.graphics.Bitmap favicon) {
                Utils.mProgress(Noti_Fragment.this, "LOADING PLEASE WAIT ", true).show();
                super.onPageStarted(view, url, favicon);

            }

            // Any exception from dismissing the progress dialog is caught and ignored.
            public void onPageFinished(WebView view, String url) {
                try {
                    Utils.mProgress.dismiss();
                } catch (Exception e) {
                }
                super.onPageFinished(view, url);
            }


            // Load errors are received but nothing is done with them.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }
        });
        // Dismissing this dialog also resets selection and reloads the list.
        dia_dismiss(dialog);
        dialog.show();
    }

    /**
     * Draws each players map into a notify_item row and attaches the click, long-click and
     * checkbox listeners that edit the activity's selection fields and toolbar.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
        ViewHolder viewHolder;


        public CustomAdapter(Context context, int textViewResourceId,
                             ArrayList<HashMap<String, Object>> objects) {
            super(context, textViewResourceId, objects);

        }

        /**
         * Reuses the holder of a recycled view, then sets checkbox visibility from chk_val, the
         * tick from checkBoxState, the row number, a badge colour, the text and the background.
         * The listeners are attached again on every call, so each captures the current position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Position 0 shows as 1.
            acount = position + 1;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notify_item, null);

                viewHolder = new ViewHolder();

                viewHolder.textView1 = convertView.findViewById(R.id.textView1);
                viewHolder.cunt1 = convertView.findViewById(R.id.cunt1);
                viewHolder.time_txt = convertView.findViewById(R.id.time_txt);
                viewHolder.cunt = convertView.findViewById(R.id.cunt);
                viewHolder.chbk = convertView.findViewById(R.id.checkk);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every row follows the shared chk_val, so boxes appear or vanish for all rows
            // together.
            if (chk_val) {
                viewHolder.chbk.setVisibility(View.VISIBLE);
            } else {
                viewHolder.chbk.setVisibility(View.GONE);
            }
            // Set from checkBoxState on each bind so a recycled view does not carry another row's
            // tick.
            viewHolder.chbk.setChecked(checkBoxState[position]);
            viewHolder.cunt.setText("" + acount);
            System.out.println("acount==" + acount);
            // A new random colour on every bind, so badge colours change each time the list
            // redraws; mutate keeps the change from reaching other views that share the same
            // drawable state.
            Random rnd = new Random();
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            ((GradientDrawable) viewHolder.cunt.getBackground().mutate().getCurrent()).setColor(color);


            // The row text comes from the bm column, not from title.
            viewHolder.textView1.setText("" + players.get(position).get("bm"));
            viewHolder.time_txt.setText("" + players.get(position).get("msgTime"));
            // By the time this runs the box has already toggled, so isChecked is its new state.
            // Ticking appends the row's clause and unticking removes it with replace: " or id='7'
            // or id='3'" becomes " or id='3'". The closing quote stops " or id='7'" from matching
            // inside " or id='71'".
            viewHolder.chbk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A single tick cancels select-all, so delete uses mode 0 with only the listed
                    // ids.
                    chk_all = false;
                    MenuItem del_mark = _menu.findItem(R.id.action_delete);
                    MenuItem ref_mark = _menu.findItem(R.id.action_refresh);
                    MenuItem serch_mark = _menu.findItem(R.id.action_search);
                    MenuItem allmark = _menu.findItem(R.id.action_no);
                    MenuItem mark_mark = _menu.findItem(R.id.action_mark);
                    MenuItem replymark = _menu.findItem(R.id.action_all);
                    del_mark.setVisible(true);
                    allmark.setVisible(false);
                    replymark.setVisible(true);
                    ref_mark.setVisible(false);
                    serch_mark.setVisible(false);
                    mark_mark.setVisible(false);
                    CheckBox checkBox = (CheckBox) view;
                    if (checkBox.isChecked()) {
                        checkBoxState[position] = true;
                        checkk_val = checkk_val + " or id='" + players.get(position).get("idd") + "'";
                    } else {
                        checkBoxState[position] = false;
                        checkk_val = checkk_val.replace(" or id='" + players.get(position).get("idd") + "'", "");
                    }
                }
            });
            // Opened rows (isclose 1) and all others get different backgrounds.
            if ((Integer) players.get(position).get("isclose") == 1) {
                convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#B2DFDB"));
            }
            // While boxes are visible a tap toggles the tick exactly as the checkbox listener
            // does; otherwise it opens the notification.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chk_all = false;
                    if (viewHolder.chbk.getVisibility() == View.VISIBLE) {
                        MenuItem del_mark = _menu.findItem(R.id.action_delete);
                        MenuItem ref_mark = _menu.findItem(R.id.action_refresh);
                        MenuItem mark_mark = _menu.findItem(R.id.action_mark);
                        MenuItem serch_mark = _menu.findItem(R.id.action_search);
                        MenuItem replymark = _menu.findItem(R.id.action_all);
                        MenuItem allmark = _menu.findItem(R.id.action_no);
                        del_mark.setVisible(true);
                        allmark.setVisible(false);
                        replymark.setVisible(true);
                        ref_mark.setVisible(false);
                        serch_mark.setVisible(false);
                        AppCompatCheckBox cb = v.findViewById(R.id.checkk);
                        if (!cb.isChecked()) {
                            cb.setChecked(true);
                            checkBoxState[position] = true;
                            checkk_val = checkk_val + " or id='" + players.get(position).get("idd") + "'";
                        } else {
                            cb.setChecked(false);
                            checkBoxState[position] = false;
                            checkk_val = checkk_val.replace(" or id='" + players.get(position).get("idd") + "'", "");
                        }
                    } else {
                        // isclose is set to 1 before opening, so the reload below draws the row as
                        // opened.
                        myDB.execSQL("update " + tablenew + " set isclose='1' where id='" + players.get(position).get("idd") + "'");
                        gcmfun((String) players.get(position).get("message"), (String) players.get(position).get("bm"), (String) players.get(position).get("msgType"), (Integer) players.get(position).get("idd"), (String) players.get(position).get("ntype"));
                        // Reloads so the row shows as opened, also when gcmfun started another screen.
                        setada();
                    }
                }
            });
            // A long press enters selection mode with only this row ticked in checkBoxState, and
            // checkk_val holds only its clause.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MenuItem del_mark = _menu.findItem(R.id.action_delete);
                    MenuItem ref_mark = _menu.findItem(R.id.action_refresh);
                    MenuItem serch_mark = _menu.findItem(R.id.action_search);
                    MenuItem mark_mark = _menu.findItem(R.id.action_mark);
                    MenuItem replymark = _menu.findItem(R.id.action_all);
                    MenuItem allmark = _menu.findItem(R.id.action_no);
                    del_mark.setVisible(true);
                    replymark.setVisible(true);
                    ref_mark.setVisible(false);
                    allmark.setVisible(false);
                    serch_mark.setVisible(false);
                    mark_mark.setVisible(false);

                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    // Replaces rather than appends, so any earlier ticks are dropped from the
                    // delete clause.
                    checkk_val = " or id='" + players.get(position).get("idd") + "'";
                    chk_val = true;
                    long_val = true;
                    chk_all = false;
                    chkd_val = position;

                    checkBoxState[position] = true;
                    // chk_val and long_val were both just set, so the loop always runs with the
                    // long_val branch and leaves only position chkd_val ticked.
                    if (chk_val) {
                        checkBoxState = new boolean[players.size()];
                        for (int i = 0; i < players.size(); i++) {
                            if (long_val) {
                                if (chkd_val == i) {
                                    checkBoxState[i] = true;
                                } else {
                                    checkBoxState[i] = false;
                                }
                            } else {
                                checkBoxState[i] = chk_all;
                            }
                        }
                    } else {
                        checkBoxState = new boolean[players.size()];
                    }
                    adapter.notifyDataSetChanged();
                    // Returning true consumes the press, so the row's click listener does not
                    // also run on release.
                    return true;
                }
            });

            return convertView;
        }

        /**
         * Views found once per inflated row and cached in its tag.
         */
        private class ViewHolder {
            TextView textView1, time_txt, cunt;
            RelativeLayout cunt1;
            AppCompatCheckBox chbk;
            Button markk;
        }
    }

    LayoutInflater inflater;

    /**
     * Loads the ad on every resume unless "adremove1" is set, so on first start both onCreate and
     * this method call it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!HomeScreen.sharedPreference_main.getBoolean(Noti_Fragment.this, "adremove1"))
            HomeScreen.adds(getApplicationContext(), ads_lay);

    }

    /**
     * Closes the database that onCreate opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myDB.close();
    }

    /**
     * Parses only date_str, in "dd/MM/yyyy" form, to midnight of that day; time is not used. On a
     * parse failure it prints the stack trace and returns null.
     */
    public Date convert_str(String date_str, String time) {

        Date date_get = null;
        DateFormat formatter;

        formatter = new SimpleDateFormat("dd/MM/yyyy");

        try {
            date_get = formatter.parse(date_str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date_get;
    }

    /**
     * Divides the elapsed seconds into units, taking 30-day months and 12-month years, and names
     * the largest nonzero unit among years, months and days. Example: 45 days back gives minutes
     * 0, hours 0, days 45 % 30 = 15, months 45 / 30 = 1, years 0, so "ONE MONTH BEFORE" and the 15
     * days are dropped. Since the date is midnight, anything from the current day reads "TODAY "
     * plus the converted time, and a date after now gives no positive unit, so it reads "TODAY"
     * too.
     */
    public static String getFriendlyTime(Date create_time, String time) {

        StringBuffer stringBuffer = new StringBuffer();

        Calendar cal = Calendar.getInstance();
        long msgTime = create_time.getTime();
        long curTime = cal.getTime().getTime();

        long time_difference = (curTime - msgTime) / 1000;

        // Each later line divides time_difference in place before comparing, so every unit holds
        // the remainder left over from the larger one.
        long second = time_difference >= 60 ? time_difference % 60 : time_difference;
        long minute = (time_difference /= 60) >= 60 ? time_difference % 60 : time_difference;
        long hour = (time_difference /= 60) >= 24 ? time_difference % 24 : time_difference;
        long day = (time_difference /= 24) >= 30 ? time_difference % 30 : time_difference;
        long month = (time_difference /= 30) >= 12 ? time_difference % 12 : time_difference;
        long year = (time_difference /= 12);

        if (year > 0) {
            if (year == 1) {
                stringBuffer.append("ONE YEAR BEFORE");
            } else {
                stringBuffer.append(year + " YEARS BEFORE");
            }
        } else {
            if (month > 0) {
                if (month == 1) {
                    stringBuffer.append("ONE MONTH BEFORE");
                } else {
                    stringBuffer.append(month + " MONTHS BEFORE");
                }
            } else {
                if (day > 0) {
                    if (day == 1) {
                        stringBuffer.append("ONE DAY BEFORE");
                    } else {
                        stringBuffer.append(day + " DAYS BEFORE");
                    }
                } else {
                    // The hour, minute and second cases all append the same "TODAY" text.
                    if (hour > 0) {
                        stringBuffer.append("TODAY " + time_convert(time));
                    } else {
                        if (minute > 0) {
                            stringBuffer.append("TODAY " + time_convert(time));
                        } else {
                            stringBuffer.append("TODAY " + time_convert(time));
                        }
                    }
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Strips spaces, "am" and "pm", splits on the colon and passes hour and minute to
     * Utils.am_pm1. "10:05 pm" becomes "10:05", giving 10 and 5. Parts after the second are
     * ignored; fewer than two parts or non-numeric text throws.
     */
    public static String time_convert(String time) {
        String time_di = "";
        String tim[] = time.replaceAll(" ", "").replaceAll("am", "").replaceAll("pm", "").split("\\:");
        time_di = Utils.am_pm1(Integer.parseInt(tim[0]), Integer
                .parseInt(tim[1]));
        return "" + time_di;
    }

    /**
     * Keeps the menu so the list listeners and dialogs can show and hide its items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this._menu = menu;
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Drives the toolbar actions that move between browse and select modes. Each branch sets the
     * visible items, the selection fields and checkBoxState, then redraws the rows; every handled
     * item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // Nothing happens when no clause has been collected. After select-all, mode 1 clears
            // the whole table; otherwise only the listed ids are deleted.
            case R.id.action_delete:
                if (!checkk_val.equals("")) {
                    if (chk_all) {
                        delet_fun(checkk_val, 1);
                    } else {
                        delet_fun(checkk_val, 0);
                    }
                }
                return true;

            // Select-all: ticks every row and swaps the select-all item for select-none.
            case R.id.action_all:
                MenuItem del_mark = _menu.findItem(R.id.action_delete);
                MenuItem ref_mark = _menu.findItem(R.id.action_refresh);
                MenuItem ser_mark = _menu.findItem(R.id.action_search);
                MenuItem mark_mark = _menu.findItem(R.id.action_mark);
                MenuItem replymark = _menu.findItem(R.id.action_all);
                MenuItem allmark = _menu.findItem(R.id.action_no);
                del_mark.setVisible(true);
                allmark.setVisible(true);
                replymark.setVisible(false);
                ref_mark.setVisible(false);
                ser_mark.setVisible(false);
                mark_mark.setVisible(false);
                checkk_val = "";
                // Builds one clause per id from setada's Id array, so select-all covers every
                // loaded row.
                for (int i = 0; i < Id.length; i++) {
                    checkk_val = checkk_val + " or id='" + Id[i] + "'";
                }
                chk_all = true;
                chk_val = true;
                long_val = false;
                checkBoxState = new boolean[players.size()];
                for (int i = 0; i < players.size(); i++) {
                    checkBoxState[i] = true;
                }
                adapter.notifyDataSetChanged();
                return true;

            // Select-none: clears every tick and the clause string but stays in select mode with
            // delete still shown.
            case R.id.action_no:
                MenuItem del_markno = _menu.findItem(R.id.action_delete);
                MenuItem ref_markno = _menu.findItem(R.id.action_refresh);
                MenuItem mark_markno = _menu.findItem(R.id.action_mark);
                MenuItem serch_markno = _menu.findItem(R.id.action_search);
                MenuItem no = _menu.findItem(R.id.action_no);
                MenuItem all = _menu.findItem(R.id.action_all);
                del_markno.setVisible(true);
                all.setVisible(true);
                no.setVisible(false);
                serch_markno.setVisible(false);
                ref_markno.setVisible(false);
                mark_markno.setVisible(false);
                checkk_val = "";
                chk_all = false;
                chk_val = true;
                long_val = false;
                checkBoxState = new boolean[players.size()];
                for (int i = 0; i < players.size(); i++) {
                    checkBoxState[i] = false;
                }
                adapter.notifyDataSetChanged();
                return true;

            // Enters select mode with nothing ticked, only when the list was not empty at the last
            // reload.
            case R.id.action_refresh:
                if (val == 0) {
                    item.setVisible(false);
                    MenuItem del_mark1 = _menu.findItem(R.id.action_delete);
                    MenuItem ser_mark1 = _menu.findItem(R.id.action_all);
                    MenuItem mark_mark1 = _menu.findItem(R.id.action_no);
                    MenuItem useguide_mark1 = _menu.findItem(R.id.action_mark);
                    MenuItem serch_mark1 = _menu.findItem(R.id.action_search);
                    del_mark1.setVisible(true);
                    ser_mark1.setVisible(true);
                    mark_mark1.setVisible(false);
                    useguide_mark1.setVisible(false);
                    serch_mark1.setVisible(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    checkk_val = "";
                    chk_val = true;
                    long_val = false;
                    chkd_val = 0;
                    if (chk_val) {
                        checkBoxState = new boolean[players.size()];
                        for (int i = 0; i < players.size(); i++) {
                            if (long_val) {
                                if (chkd_val == i) {
                                    checkBoxState[i] = true;
                                } else {
                                    checkBoxState[i] = false;
                                }
                            } else {
                                checkBoxState[i] = chk_all;
                            }
                        }
                    } else {
                        checkBoxState = new boolean[players.size()];
                    }
                    adapter.notifyDataSetChanged();
                }
                return true;
            // Opens Noti_Search in a new activity.
            case R.id.action_search:
                Intent i = new Intent(Noti_Fragment.this, Noti_Search.class);
                startActivity(i);
                return true;

            // The up arrow leaves select mode: it restores the browse toolbar and clears every
            // selection field.
            case android.R.id.home:
                MenuItem del_mark1 = _menu.findItem(R.id.action_delete);
                MenuItem ref_mark1 = _menu.findItem(R.id.action_refresh);
                MenuItem serch_mark1 = _menu.findItem(R.id.action_search);
                MenuItem mark_mark1 = _menu.findItem(R.id.action_mark);
                MenuItem reply1 = _menu.findItem(R.id.action_all);
                MenuItem no1 = _menu.findItem(R.id.action_no);
                del_mark1.setVisible(false);
                reply1.setVisible(false);
                no1.setVisible(false);
                ref_mark1.setVisible(true);
                serch_mark1.setVisible(true);

                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                checkk_val = "";
                chk_val = false;
                long_val = false;
                chkd_val = 0;
                chk_all = false;
                // chk_val was just set false, so this always takes the else branch and allocates
                // an all-false array.
                if (chk_val) {
                    checkBoxState = new boolean[players.size()];
                    for (int j = 0; j < players.size(); j++) {
                        if (long_val) {
                            if (chkd_val == j) {
                                checkBoxState[j] = true;
                            } else {
                                checkBoxState[j] = false;
                            }
                        } else {
                            checkBoxState[j] = chk_all;
                        }
                    }
                } else {
                    checkBoxState = new boolean[players.size()];
                }
                adapter.notifyDataSetChanged();

                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back in select mode only leaves that mode and keeps the activity open; in browse mode it
     * finishes the activity. Either way the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (chk_val) {
                    MenuItem del_mark = _menu.findItem(R.id.action_delete);
                    MenuItem ref_mark = _menu.findItem(R.id.action_refresh);
                    MenuItem all = _menu.findItem(R.id.action_all);
                    MenuItem no = _menu.findItem(R.id.action_no);
                    MenuItem serch_mark = _menu.findItem(R.id.action_search);
                    del_mark.setVisible(false);
                    no.setVisible(false);
                    all.setVisible(false);
                    ref_mark.setVisible(true);
                    serch_mark.setVisible(true);

                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    checkk_val = "";
                    chk_val = false;
                    long_val = false;
                    chkd_val = 0;
                    chk_all = false;
                    // chk_val is false at this point, so the else branch always runs and every
                    // tick is cleared.
                    if (chk_val) {
                        checkBoxState = new boolean[players.size()];
                        for (int i = 0; i < players.size(); i++) {
                            if (long_val) {
                                if (chkd_val == i) {
                                    checkBoxState[i] = true;
                                } else {
                                    checkBoxState[i] = false;
                                }
                            } else {
                                checkBoxState[i] = chk_all;
                            }
                        }
                    } else {
                        checkBoxState = new boolean[players.size()];
                    }
                    adapter.notifyDataSetChanged();
                } else
                    finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
