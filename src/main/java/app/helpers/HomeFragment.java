/*
 * Shows ringtones for the "RAND" category, fetched in batches and appended as the user scrolls,
 * alongside shortcut views that each open search for a fixed term. onCreateView binds the views,
 * starts the first load and wires the shortcuts. A swipe or a tap on the network-problem view
 * reloads from empty, and HomeScrollListener asks for more while scrolling. Each load runs a
 * PageLoadTask that requests rows from the current item count on a worker thread and updates the
 * list on the main thread. A request is retried until three attempts fail, and onDestroy releases
 * the adapter's player.
 */
package app.helpers;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import tamil.ringtone.tonetamil.R;

public class HomeFragment extends Fragment {
    public SectionViewModel viewModel;
    public LinearLayout networkProblemLayout ;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Held by the fragment, not the view, so rows survive a recreated view and the next request
     * continues from their count.
     */
    public ArrayList<RingtoneItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * Counts attempts within one load, not a page index: fetchPage sets it to 0, each PageLoadTask
     * increments it, and the offset comes from items.size().
     */
    public int page = 0;
    /**
     * Sent as the CAT parameter of every request.
     */
    public String category= "RAND";
    public SoundAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Look up the section view model in this fragment's store, creating it if missing
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = new ViewModelProvider.NewInstanceFactory();
        String canonicalName = SectionViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        // Reuses a model already stored under this key. Otherwise it creates one and stores it,
        // passing any displaced model to onCleared().
        viewModel = new ViewModelProvider(store, factory).get(key, SectionViewModel.class);
        Bundle arguments = getArguments();
        // The section stays 1 unless arguments are set, in which case it comes from their
        // "section_number" entry.
        int index = 1;
        if (arguments != null) {
           index = arguments.getInt("section_number");
        }
        viewModel.setSection(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);

        networkProblemLayout = rootView.findViewById(R.id.net_problem);
        swipeRefresh = rootView.findViewById(R.id.swipeToRefresh);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        networkProblemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The load is asynchronous and its result is delivered on the main thread after this
        // method returns, so the shortcut wiring below is done first.
        fetchPage();

        // Each shortcut view gets a listener holding this fragment; on click it opens search for a
        // fixed term through getActivity().
        LinearLayout sad = rootView.findViewById(R.id.sad);
        LinearLayout mother = rootView.findViewById(R.id.mother);
        LinearLayout sentiment = rootView.findViewById(R.id.sentiment);
        LinearLayout motivational = rootView.findViewById(R.id.motivational);
        LinearLayout theme = rootView.findViewById(R.id.theme);
        LinearLayout dialog = rootView.findViewById(R.id.dialog);
        LinearLayout bgm = rootView.findViewById(R.id.bgm);
        LinearLayout y2020 = rootView.findViewById(R.id.y2020);
        LinearLayout love = rootView.findViewById(R.id.love);
        sad.setOnClickListener(new SadSearchClickListener(this));
        mother.setOnClickListener(new MotherSearchClickListener(this));
        sentiment.setOnClickListener(new SentimentClickListener(this));
        motivational.setOnClickListener(new MotivationalClickListener(this));
        theme.setOnClickListener(new ThemeClickListener(this));
        dialog.setOnClickListener(new DialogClickListener(this));
        bgm.setOnClickListener(new BgmSearchClickListener(this));
        y2020.setOnClickListener(new YearSearchClickListener(this));
        love.setOnClickListener(new LoveSearchClickListener(this));
        return rootView;
    }

    /**
     * Empties items and notifies the adapter before fetching, so the next request starts at FROM=0
     * and the list shows no old rows while it runs.
     */
    public void refresh() {
        networkProblemLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        if (items != null) {
            while (items.size() > 0) {
                items.remove(0);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        page = 0;
        fetchPage();
    }

    /**
     * Starts one load from the current end of items; resetting page gives that load its full three
     * attempts.
     */
    public void fetchPage() {
        page = 0;
        networkProblemLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        // AsyncTask runs doInBackground on a worker thread and onPostExecute back on the main
        // thread, which is where the views and the adapter are touched.
        new PageLoadTask().execute();
    }

    public class PageLoadTask extends AsyncTask<Void,Void,Void> {
        public String jsonData;
        @Override
        public Void doInBackground(Void... voids) {
            String serviceUrl;
            page++;
            try {
                // Offset by the rows already held: with 20 rows loaded the request carries
                // FROM=20, and right after refresh it carries FROM=0.
                int from = items.size();
                serviceUrl = "https://ringtone-host.example/ringtones/list.php"+"?&FROM="+from+ "&APP_V=7"+"&CAT="+category;
                URL url = new URL(AppUtils.toUri(serviceUrl).toString());
                HttpURLConnection client = (HttpURLConnection) url.openConnection();

                client.connect();

                // Any status other than 200, and any exception thrown in this block, leaves
                // jsonData null, which onPostExecute counts as a failed attempt.
                if(client.getResponseCode() == 200){
                    InputStream in = new BufferedInputStream(client.getInputStream());
                    jsonData = AppUtils.readStream(in).trim();
                } else {
                    jsonData = null;
                }
                client.disconnect();
            } catch ( Exception e){
                jsonData = null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(jsonData!=null) {
                ArrayList<RingtoneItem> tmp = AppUtils.parseResultList(jsonData);
                // Parsed rows are dropped when getActivity() returns null.
                if(getActivity()!=null) {
                    items.addAll(tmp);
                    // The first successful load on each view gives it the adapter, built once and
                    // kept with the fragment, a one-column vertical grid and the scroll listener.
                    // Later loads only notify the adapter.
                    if (recyclerView.getAdapter() == null) {
                        if (adapter == null) {
                            adapter = new SoundAdapter(items, getActivity());
                        }
                        StaggeredGridLayoutManager staggeredGridLayoutManager =
                                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(staggeredGridLayoutManager);
                        recyclerView.setAdapter(adapter);
                        recyclerView.addOnScrollListener(new HomeScrollListener(HomeFragment.this, staggeredGridLayoutManager));
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    networkProblemLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                }
            } else {
                // Retries directly rather than through fetchPage, so page keeps counting: failures
                // at page 1 and 2 start another task, and the failure at page 3 shows the
                // network-problem view and stops the spinner.
                if(page<=2) {
                    new PageLoadTask().execute();
                } else {
                    networkProblemLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        // Releases the adapter's player. The adapter stays null until a load has succeeded while
        // getActivity() was non-null.
        super.onDestroy();

        if(adapter!=null) {
            adapter.releasePlayer();
        }
    }
}
