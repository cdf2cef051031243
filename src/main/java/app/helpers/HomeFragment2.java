/*
 * Shows the liked ringtones in a single-column list on a swipe-to-refresh screen, with category
 * tiles that each open a search. onCreate gets a SectionViewModel from the fragment's own store
 * and gives it the section number from the arguments. onCreateView inflates the layout and wires
 * reload() to both the network-problem panel and the swipe gesture. It then fills the list through
 * refreshList() and attaches a click listener to each tile. The items list is shared by reference
 * with the SoundAdapter, so it is emptied and refilled in place and the adapter is notified
 * afterwards.
 */
package app.helpers;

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

import java.util.ArrayList;

import tamil.ringtone.tonetamil.R;

public class HomeFragment2 extends Fragment {

    public SectionViewModel viewModel;
    public LinearLayout netProblemLayout;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public ArrayList<RingtoneItem> items = new ArrayList<>();
    public SoundAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the section view model from the store, creating it if needed
        ViewModelStore store = getViewModelStore();
        // NewInstanceFactory builds the view model through its no-argument constructor.
        ViewModelProvider.Factory factory = new ViewModelProvider.NewInstanceFactory();
        String canonicalName = SectionViewModel.class.getCanonicalName();
        // getCanonicalName() returns null for local and anonymous classes, which gives no usable
        // key.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // This is the same key that ViewModelProvider.get(Class) builds, so a lookup by class
        // alone on this store resolves to the same entry.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        // An existing instance of the right type is reused. Otherwise a new instance is created
        // and stored. Any entry it replaces under the key gets onCleared().
        viewModel = new ViewModelProvider(store, factory).get(key, SectionViewModel.class);
        Bundle arguments = getArguments();
        // The section stays 1 when arguments is null.
        int index = 1;
        if (arguments != null) {
            // getInt returns 0 when the key is missing, so a bundle without section_number gives
            // section 0, not 1.
            index = arguments.getInt("section_number");
        }
        viewModel.setSection(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.home_fragment, container, false);
        netProblemLayout = root.findViewById(R.id.net_problem);
        swipeRefresh = root.findViewById(R.id.swipeToRefresh);
        recyclerView = root.findViewById(R.id.recyclerView);

        // Tapping the network-problem panel and pulling to refresh both run reload().
        netProblemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // refreshList needs recyclerView, which is looked up just above, so this call must come
        // after the findViewById calls.
        refreshList();

        LinearLayout sad = root.findViewById(R.id.sad);
        sad.setOnClickListener(new SadSearchListener(this));

        LinearLayout mother = root.findViewById(R.id.mother);
        mother.setOnClickListener(new MotherSearchListener(this));

        LinearLayout sentiment = root.findViewById(R.id.sentiment);
        sentiment.setOnClickListener(new SentimentSearchListener(this));

        LinearLayout motivational = root.findViewById(R.id.motivational);
        motivational.setOnClickListener(new MotivationalSearchListener(this));

        LinearLayout theme = root.findViewById(R.id.theme);
        theme.setOnClickListener(new ThemeSearchListener(this));

        LinearLayout dialog = root.findViewById(R.id.dialog);
        dialog.setOnClickListener(new DialogSearchListener(this));

        LinearLayout bgm = root.findViewById(R.id.bgm);
        bgm.setOnClickListener(new BgmClickListener(this));

        LinearLayout y2020 = root.findViewById(R.id.y2020);
        y2020.setOnClickListener(new Year2020ClickListener(this));

        LinearLayout love = root.findViewById(R.id.love);
        love.setOnClickListener(new LoveClickListener(this));

        return root;
    }

    /**
     * Hides the network-problem panel, shows the spinner and reruns refreshList. refreshList
     * finishes synchronously here, so the spinner is switched off again before this call returns.
     */
    public void reload() {
        netProblemLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        if (items!=null){
            // Items are removed in place instead of assigning a new list, because the adapter
            // holds this same ArrayList. Notifying right afterwards keeps RecyclerView's count in
            // step with the now empty list.
            while (items.size()>0){
                items.remove(0);
            }
            if(adapter!=null) {
                adapter.notifyDataSetChanged();
            }
        }
        refreshList();
        swipeRefresh.setRefreshing(false);
    }


    public void refreshList() {
        if (items!=null){
            while (items.size()>0){
                items.remove(0);
            }
            if(adapter!=null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Refills the shared list with whatever AppUtils.loadLikedList returns for this context.
        items.addAll(AppUtils.loadLikedList(getContext())) ;

        // The adapter is built once. It, a single-column staggered layout and the scroll listener
        // are set up once for each view. Later calls reuse them.
        if (recyclerView.getAdapter()==null){
            // The adapter field lives longer than the view, so a recreated view reuses the adapter
            // built for an earlier one.
            if (adapter==null) {
                adapter = new SoundAdapter(items, getActivity());
            }
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new HomeScrollListener2(this, layoutManager));
        }else {
            // With an adapter already attached, only a notify is needed to show the refilled list.
            adapter.notifyDataSetChanged();
        }
    }
}
