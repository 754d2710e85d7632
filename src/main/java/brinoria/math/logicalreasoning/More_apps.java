/*
 * Shows a fullscreen, vertically scrolling list of other apps. Each row is built from the same
 * index of several parallel string lists. A row offers Open and Share when that app's package is
 * installed, and Install otherwise. Install opens the store page and sets storeVisit, so onResume
 * rebinds every row and picks up new installs. A static helper also scrapes a store page with
 * HtmlCleaner, and GetVersionCode2 runs that helper on a worker thread and prints what it returns.
 */
package brinoria.math.logicalreasoning;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPatherException;

/**
 * Every row of the list is drawn from the parallel lists declared below, indexed by adapter
 * position. The back image and the system back key both close the screen.
 */
public class More_apps extends Activity {
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before setContentView, so the window is laid out without the status bar
        // from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_apps);

        // The adapter can be built here because field initializers, including the lists it reads,
        // run when the activity is constructed, before onCreate.
        recylerviewAdapter = new recylerview_adapter();

        recylerview_list = findViewById(R.id.recylerview_list);
        back = findViewById(R.id.back);

        // The layout is vertical and not reversed, so index 0 of each list is the top row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recylerview_list.setLayoutManager(layoutManager);
        recylerview_list.setAdapter(recylerviewAdapter);


        LinearLayout ll1 = findViewById(R.id.ll1);


        // Tapping the back image only finishes this activity. No result is set for the caller.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    RecyclerView recylerview_list;
    recylerview_adapter recylerviewAdapter;
    SharedPreference sp = new SharedPreference();

    /**
     * app_name, app_feature_grap, app_logo, app_package, app_rating, app_descrip and app_share are
     * parallel: entry i of each describes the same app. All hold 15 entries in the same order, and
     * getItemCount uses app_logo's size, so an entry added to one list must be added to all of
     * them.
     */
    ArrayList<String> app_name = new ArrayList<>(Arrays.asList("APTITUDE TEST", "GK QUIZ", "MY RESUME", "COUNTRY QUIZ",
            "LEARN WORDS", "1 PIC 1 WORD", "LOGO QUIZ", "WORD HUNT", "ZIP MAKER", "AGE CALCULAT0R", "7 MINUTES", "SPEED MATHS", "REMINDER", "CARD MAKER", "UNIT CONVERTER"));

    /**
     * These are drawable resource names, resolved at bind time through getIdentifier. A name with
     * no matching drawable gives id 0, and getDrawable then throws Resources.NotFoundException.
     */
    ArrayList<String> app_feature_grap = new ArrayList<>(Arrays.asList("ad_aptitude", "ad_gkquiz", "ad_myresume", "ad_countryquiz",
            "ad_learnwords", "ad_onepiconeword", "ad_logoquiz", "ad_wordhunt", "ad_zipmaker", "ad_agecalculator","ad_sevenminutes", "ad_speedmaths","ad_reminder", "ad_cardmaker","ad_unitconverter"));


    /**
     * Logo drawable names are looked up the same way as the feature graphics, e.g. position 0
     * resolves "app_aptitude".
     */
    ArrayList<String> app_logo = new ArrayList<>(Arrays.asList("app_aptitude", "app_gkquiz", "app_myresume", "app_countryquiz",
            "app_learnwords", "app_onepiconeword", "app_logo_quiz", "app_wordhunt", "app_zipmaker", "app_agecalculator", "app_sevenminutes", "app_speedmaths","app_reminder", "app_cardmaker","app_unitconverter"));

    /**
     * Each package name serves three purposes: the installed check, the launch intent for Open,
     * and the id parameter of the store URL for Install.
     */
    ArrayList<String> app_package = new ArrayList<>(Arrays.asList("brinoria.math.aptitude", "brinoria.quiz", "com.brinoria.resume", "brinoria.country.info.world.quiz",
            "com.brinoria.learnwords", "com.brinoria.onepiconeword", "brinoria.logoquiz","brinoria.game.letter.word.search.make", "brinoria.file.zip.unzip.tool", "brinoria.agecalculator", "brinoria.seven.minutes.workout.exercise.health.fit","brinoria.SpeedMaths","brinoria.reminder.tasks.alarm","brinoria.business.card.invitation.wedding.cardmaker","brinoria.unitconverter"));

    /**
     * Ratings are display text only and are never parsed.
     */
    ArrayList<String> app_rating = new ArrayList<>(Arrays.asList("4.5 *", "4.5 *", "4.4 *", "4.6 *",
            "4.2 *", "4.3 *", "4.5 *", "4.5 *", "4.30 *", "4.4 *", "4.8 *", "4.4 *", "4.3 *", "4.3 *", "4.3 *"));

    ArrayList<String> app_descrip = new ArrayList<>(Arrays.asList("Best Aptitude test App for the aspirants of competitive Exams like Bank Exam",
            "Best GK Quiz app which contains more than 3000 questions in 34 topics",
            "Free Resume Maker App - Create Resumes in 10 different templates at free of cost",
            "Country Quiz free app that covers wide range of information about 193 countries.",
            "Learn Words makes you to learn English words easily with six different Methods",
            "1 Pic 1 Word is a game of words for all age groups to learn & improve vocabulary",
            "Logo Quiz- The best logo puzzles app & game of guessing the brands by its logos.",
            "Play and have fun with our Word Hunt Game. Learn as many words as possible.",
            "Single place to Zip & Unzip and Extracting Files for Free",
            "Age Calculator along with Anniversary, Flames Calculator and Crazy Calculator.",
            "7 Minutes Workout app is the easiest and smartest way to stay healthy and fit.",
            "Speed Maths App for Kids and Adults \u2013 Easy to Learn & Practice Maths",
            "Never Forget! Reminds you Everything! Improves Productivity! Makes Life Easier!",
            "Free Card Maker for Business! Wedding! Parties! Events! With lot of Backgrounds",
            "Unit Converter App using in Offline Mode with more User Friendly, Well Designed"));


    /**
     * Each message passes through Html.fromHtml before sharing, so it is read as HTML rather than
     * plain text; its line breaks become <br> first so they survive.
     */
    ArrayList<String> app_share = new ArrayList<>(Arrays.asList("Sharpen your IQ and improve your Aptitude skills with the Aptitude for Jobs and Exams andriod app" +
                    " .\n\n Click the link to download :\n\n http://play.google.com/store/apps/details?id=brinoria.math.aptitude&referrer=utm_source%3DCPAPTshareButton",
            "Sharpen your IQ and improve your skills with the GK Quiz andriod app\n\n Click the link to download :\n\n " +
                    "http://play.google.com/store/apps/details?id=brinoria.quiz&referrer=utm_source%3DCPQUIZshareButton",
            "I highly recommend to download My Resume Builder app to create wonderful resumes with 10 " +
                    "different templates at free of Cost.\n\n Click the link to download :\n\n  https://goo.gl/1H58J8",
            "To know the interesting informations about more countries.\n\n Click the link to download :\n\n " +
                    "https://goo.gl/tME1Wo",
            "We show you the simplest ways to have fun as well as to brighten your knowledge by thorough learn Word Hunt. Think differently\n\n Click the link to download :\n\n  https://goo.gl/JJAl7Z",
            "Are you looking for an interesting , funny and intellectual entertainer? Try this Brinoria 1 pic 1 word.\n\n" +
                    " Click the link to download :\n\n https://play.google.com/store/apps/details?id=com.brinoria.onepiconeword",
            "Play with our logo quiz, designed with simple and easy use of playing.\n\n Click the link to download :" +
                    "\n\n https://play.google.com/store/apps/details?id=brinoria.logoquiz&referrer=utm_source%3DAPP_SHARE",
            "We show you the simplest ways to have fun as well as to brighten your knowledge through Learn English Game. Think differently & click here to learn new words with this word game ...\n\n Click the link to download :\n\n https://goo.gl/dLrB5h",
            "Easy to Zip and Upzip for all type of files in efficient way.\n\n Click the link to download :\n\n https://goo.gl/wd5ab9",
            "Install this free Age calculator app which includes Love calculator,Anniversary calculator,Age Difference findings between people,Flames Calculator and an amazing crazy calculator.\n\n Click the link to download :\n\n https://goo.gl/B2BZOl",
            "To keep your mind and body out of stress, take daily workouts through 7 Minutes Workout app. \n\n Click the link to download :\n\n https://goo.gl/Tkhoo4",
            "Simple and very interesting SpeedMaths game for kids and brain tuning."+ "\n\n Click the link to download :\n\n https://goo.gl/IKiLp7",
            "Download the Reminder app that reminds you everything ."+ "\n\n Click the link to download :\n\n https://goo.gl/8a06Mg",
            "To make your  Invitation cards look stylish, visiting cards smarter, try out this Brinoria Card Maker.\n\n Click the link to download :\n\n https://play.google.com/store/apps/details?id=brinoria.business.card.invitation.wedding.cardmaker",
            "Want to calculate on different unit value convertion with multiple unit options.\n\n Click on the below link to download this free offline Unit Converter App:"+"\n\n https://play.google.com/store/apps/details?id=brinoria.unitconverter"));


    /**
     * The adapter is an inner (non-static) class because it reads the outer activity's lists,
     * resources, package manager and storeVisit.
     */
    public class recylerview_adapter extends RecyclerView.Adapter<recylerview_adapter.Itemview_holder> {

        @Override
        public recylerview_adapter.Itemview_holder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The row is inflated against the parent so its layout params apply. attachToRoot is
            // false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recylerview_design, parent, false);
            recylerview_adapter.Itemview_holder holder = new recylerview_adapter.Itemview_holder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(recylerview_adapter.Itemview_holder holder, final int position) {

            // getIdentifier maps the name to a drawable id in this app's own package, so position
            // 0 loads the drawable named by app_logo's first entry.
            holder.app_logo_img.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(app_logo.get(position), "drawable", getPackageName())));
            holder.app_screen_img.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(app_feature_grap.get(position), "drawable", getPackageName())));
            holder.app_name_txt.setText(app_name.get(position));
            holder.app_rating_txt.setText(app_rating.get(position));
            holder.app_des_txt.setText(app_descrip.get(position));
            // The installed check runs on every bind, not once. That is why the
            // notifyDataSetChanged in onResume is enough to switch a row from Install to Open and
            // Share.
            if (appInstalledOrNot(app_package.get(position))) {
                holder.app_open_txt.setVisibility(View.VISIBLE);
                holder.app_share_txt.setVisibility(View.VISIBLE);
                holder.app_install_txt.setVisibility(View.GONE);
            } else {
                holder.app_open_txt.setVisibility(View.GONE);
                holder.app_share_txt.setVisibility(View.GONE);
                holder.app_install_txt.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind, replacing those left on a recycled holder.
            // Each one captures the final position it was bound with, so a click acts on the app
            // that row is showing.
            holder.app_install_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The store page opens only when a network is available. Setting storeVisit
                    // before leaving makes onResume rebind the rows on return.
                    if (Utils.isNetworkAvailable(getApplicationContext())) {
                        storeVisit = "go";
                        // The id query parameter is the package at the same index, and a fixed
                        // referrer parameter is appended. Position 0 therefore builds a store URL
                        // for app_package's first entry.
                        String url = "https://play.google.com/store/apps/details?id=" + app_package.get(position) + "&referrer=utm_source%3DLR_MOREAPP";

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // This button is visible only when appInstalledOrNot returned true for this row, so
            // the package is known to the package manager.
            holder.app_open_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageManager locPackageManager = getPackageManager();
                    Intent launchIntent = locPackageManager.getLaunchIntentForPackage(app_package.get(position));
                    startActivity(launchIntent);
                }
            });

            holder.app_share_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent share = new Intent(Intent.ACTION_SEND);
                    // Html.fromHtml converts the message to plain text before it goes into
                    // EXTRA_TEXT; <br> keeps the message's line breaks.
                    String message = Html.fromHtml(app_share.get(position).replace("\n", "<br>")).toString();
                    share.setType("text/*");
                    share.putExtra(Intent.EXTRA_SUBJECT, app_name.get(position));
                    share.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(share, "Share using"));

                }
            });
        }


        /**
         * The row count comes from app_logo alone; every other list is indexed with positions
         * below this size.
         */
        @Override
        public int getItemCount() {
            return app_logo.size();
        }


        /**
         * The holder looks each child view up once, when a row is inflated, and bindings reuse
         * those references.
         */
        public class Itemview_holder extends RecyclerView.ViewHolder {
            ImageView app_logo_img, app_screen_img;
            TextView app_name_txt, app_des_txt, app_install_txt, app_rating_txt, app_open_txt, app_share_txt;
            LinearLayout open_share_lay;

            public Itemview_holder(View itemView) {
                super(itemView);
                app_logo_img = itemView.findViewById(R.id.app_logo_img);
                app_screen_img = itemView.findViewById(R.id.app_screen_img);
                app_name_txt = itemView.findViewById(R.id.app_name_txt);
                app_des_txt = itemView.findViewById(R.id.app_des_txt);
                app_install_txt = itemView.findViewById(R.id.app_install_txt);
                app_rating_txt = itemView.findViewById(R.id.app_rating_txt);
                app_open_txt = itemView.findViewById(R.id.app_open_txt);
                app_share_txt = itemView.findViewById(R.id.app_share_txt);
                open_share_lay = itemView.findViewById(R.id.open_share_lay);
            }
        }
    }

    /**
     * The result rests only on whether getPackageInfo succeeds. NameNotFoundException means the
     * package is not installed, which yields false, and any other outcome yields true.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Starts as "" and is set to "go" only by the Install click. Nothing here resets it, so after
     * the first store visit every later onResume rebinds the list.
     */
    String storeVisit = "";

    /**
     * Opens a connection and reads the page synchronously, so it must run off the main thread;
     * Android throws NetworkOnMainThreadException otherwise. Returns {version, scores}. scores
     * holds the first child text of each element with class "score", one per line (an element
     * with no children adds nothing). version is the first softwareVersion element's text, or ""
     * when there is none. The page's stream is closed once read. Returns null on an IO or XPath
     * failure.
     */
    public static String[] getAppVersionInfo(String urlStr) {
        // Comments are omitted so they never show up as the first child of a matched element. The
        // other properties let the cleaner parse attributes that contain markup or several words.
        HtmlCleaner cleaner = new HtmlCleaner();
        CleanerProperties props = cleaner.getProperties();
        props.setAllowHtmlInsideAttributes(true);
        props.setAllowMultiWordAttributes(true);
        props.setRecognizeUnicodeChars(true);
        props.setOmitComments(true);

        try {
            URL url = new URL(urlStr);
            URLConnection connection = url.openConnection();
            TagNode node;
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream())) {
                node = cleaner.clean(reader);
            }
            // The class test compares the whole attribute value, so an element whose class is
            // "score" plus another name does not match.
            Object[] reviews = node.evaluateXPath("//*[@class='score']");
            Object[] version = node.evaluateXPath("//*[@itemprop='softwareVersion']");
            String versionName = "";
            String reviewStr = "";
            for (Object reviewObj : reviews) {
                TagNode reviewTagNode = (TagNode) reviewObj;
                List reviewTagList = reviewTagNode.getAllChildren();
                if (!reviewTagList.isEmpty()) {
                    // Each score is appended with a trailing newline, e.g. children "4.5" and
                    // "4.3" give "4.5\n4.3\n".
                    reviewStr += reviewTagList.get(0).toString().trim() + "\n";
                }
            }
            // Both checks run before indexing, so a page with no softwareVersion element, or an
            // empty one, leaves versionName as "".
            if (version.length > 0 && !((TagNode) version[0]).getAllChildren().isEmpty()) {
                versionName = ((TagNode) version[0]).getAllChildren().get(0).toString().trim();
            }
            // Neither element of a returned array is null; each is at least "".
            return new String[]{versionName, reviewStr};
        } catch (IOException | XPatherException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * doInBackground runs on a worker thread, which the blocking network read in getAppVersionInfo
     * needs. onPostExecute then runs on the main thread with the returned string.
     */
    private class GetVersionCode2 extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            // The result stays null when getAppVersionInfo failed, which onPostExecute checks
            // before parsing.
            String newVersion = null;

            String[] versionCode = getAppVersionInfo("https://play.google.com/store/apps/details?id=brinoria.math.logicalreasoning");
            if (versionCode != null) {
                // The version and the score lines are joined with a comma, e.g. "1.2" and "4.5\n"
                // give "1.2,4.5\n".
                newVersion = versionCode[0] + "," + versionCode[1];
            }
            System.out.println("chcekkk 1: " + newVersion);
            return newVersion;
        }


        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // A null value means the fetch or parse failed, and nothing is printed.
            if (onlineVersion != null) {
                try {
                    if (!onlineVersion.isEmpty()) {
                        // Index 0 holds the scraped version text and index 1 the score lines.
                        String[] result = onlineVersion.split("\\,");
                        String versionName = result[0];
                        String scoreLines = result[1];
                        // The parsed values are only written to standard output; no view or
                        // preference is updated.
                        System.out.println("asdafasdfadfasfas----" + versionName);
                        System.out.println("asdafasdfadfasfas----1" + scoreLines);


                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The back key ends the activity the same way the back image does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh install state after returning from the store page
        if (storeVisit.equals("go")) {
            recylerviewAdapter.notifyDataSetChanged();
        }
    }
}
