/*
 * Full-screen screen that searches a remote ringtone list by text and shows the matches in a
 * single-column list under a banner ad. The key comes from the launching intent's "S_KEY" extra or
 * from the search box. startSearch starts a background SearchTask, which fetches the page starting
 * at the current result count and appends the parsed items to the shared results list. A failed
 * fetch is retried from onPostExecute until retryCount passes 2; then a tappable error view
 * appears, and tapping it clears the list and searches again. The adapter is created on the first
 * successful page and reused after that.
 */
package tamil.ringtone.tonetamil.ui.main;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.helpers.SoundAdapter;
import app.helpers.RingtoneItem;
import app.helpers.SearchScrollListener;
import app.helpers.AppUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import tamil.ringtone.tonetamil.R;

public class Search_Activity extends AppCompatActivity {

    public LinearLayout netProblemLayout;
    public SoundAdapter adapter;
    public RecyclerView resultsView;
    public EditText searchInput;
    public ProgressBar progressBar;
    /**
     * Query text sent as S_KEY; startSearch does nothing unless it is longer than two characters.
     */
    public String searchKey = "";
    /**
     * Shared by the adapter, which displays this same list, and by SearchTask, which uses its size
     * as the paging offset and appends to it, so emptying it restarts paging at zero.
     */
    public ArrayList<RingtoneItem> results = new ArrayList<>();

    /**
     * Counts fetch attempts for the current search: startSearch sets it to 0 and each
     * doInBackground adds 1, giving attempts 1, 2 and 3 before the error view is shown.
     */
    public int retryCount = 0;
    /**
     * Latest task, kept so that a new search or a retry can replace it.
     */
    public SearchTask searchTask;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Puts the fullscreen flag back whenever the system reports it cleared.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                });
        setContentView(R.layout.activity_search);


        AdView adView = findViewById(R.id.adView);

        AdRequest.Builder builder = new AdRequest.Builder();
        adView.loadAd(builder.build());

        try {
            if (getIntent() != null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    // The key from the extras also becomes the window title.
                    searchKey = bundle.getString("S_KEY");
                    setTitle(searchKey);
                }
            }
        } catch (Exception e) {

        }

        progressBar = findViewById(R.id.progressbar);
        netProblemLayout = findViewById(R.id.net_problem);
        resultsView = findViewById(R.id.recyclerView);
        searchInput = findViewById(R.id.search_key);

        // Tapping the error view empties the results, so the next request starts from offset 0,
        // and begins a fresh search with its retry count reset.
        netProblemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netProblemLayout.setVisibility(View.GONE);
                if (results != null) {

                    while (results.size() > 0) {
                        results.remove(0);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                retryCount = 0;
                startSearch();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // At least three characters are needed: "abc" searches while "ab" only shows
                    // the toast; the search action is reported as handled either way.
                    if (searchInput.getText().length() > 2) {
                        searchKey = searchInput.getText() + "";

                        // adapter is non-null here because items enter results only in the same
                        // onPostExecute step that creates the adapter when it is missing.
                        if (results.size() > 0) {
                            while (results.size() > 0) {
                                results.remove(0);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        startSearch();
                    }else{
                        Toast.makeText(Search_Activity.this, "Please type more than 2 char", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                return false;
            }
        });

        // First search uses the key taken from the intent, if it has more than two characters.
        startSearch();
    }

    public void startSearch(){
        retryCount = 0;
        if(searchKey.length() > 2) {
            netProblemLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // An earlier search still running is cancelled, so its results never reach this one.
            if (searchTask != null) {
                searchTask.cancel(true);
            }
            searchTask = new SearchTask();
            searchTask.execute();
        }

    }

    /**
     * Inner class that reads and writes the activity's fields; doInBackground runs off the main
     * thread and onPostExecute runs back on it.
     */
    @SuppressLint("StaticFieldLeak")
    public class SearchTask extends AsyncTask<Void, Void, Void> {

        /**
         * Trimmed body on HTTP 200, otherwise null; null sends onPostExecute down the retry path.
         */
        public String responseBody;

        @Override
        public Void doInBackground(Void... voids) {
            retryCount++;
            try {
                int resultCount = results.size();
                // FROM is the number of items already loaded, so with 70 items shown the next page
                // asks for FROM=70.
                String url = "http://ringtones.example/ringtone/list.php" + "?&FROM=" + resultCount + "&APP_V=7&CAT=SEARCH&S_KEY=" + searchKey;
                URL u = new URL(AppUtils.toUri(url).toString());
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.connect();
                int status = c.getResponseCode();
                // Any status other than 200 counts as a failure, like an exception.
                if (status == 200) {
                    InputStream in = new BufferedInputStream(c.getInputStream());
                    responseBody = AppUtils.readStream(in).trim();
                } else {
                    responseBody = null;
                }
                c.disconnect();
            } catch (Exception e) {
                responseBody = null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (responseBody != null) {

                // Adding to results also updates the list the adapter already holds, so
                // notifyDataSetChanged is enough to show a later page.
                ArrayList<RingtoneItem> moreResults = AppUtils.parseResultList(responseBody);
                results.addAll(moreResults);

                if (adapter == null) {
                    adapter = new SoundAdapter(results, Search_Activity.this);
                    StaggeredGridLayoutManager layoutManager
                            = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    resultsView.setLayoutManager(layoutManager);
                    resultsView.setAdapter(adapter);

                    // load further pages on scroll only when the first batch was large enough
                    if (results.size() >= 70) {
                        resultsView.addOnScrollListener(new SearchScrollListener(Search_Activity.this, layoutManager));
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }

                // An empty list after a successful fetch means the search found nothing.
                if (results.size() == 0) {
                    Toast.makeText(Search_Activity.this, "Sry No Result Found", Toast.LENGTH_SHORT).show();
                }

                netProblemLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                // retryCount is not reset here, so a third failure (count 3) shows the error view
                // and stops retrying.
                if (retryCount <= 2) {
                    searchTask = new SearchTask();
                    searchTask.execute();
                } else {
                    netProblemLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
