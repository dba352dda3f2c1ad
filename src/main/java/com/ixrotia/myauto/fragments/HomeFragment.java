/*
 * Shows advertisements in a single-column grid. It takes them from search results left in the
 * DataHolder singleton under FILTER_LIST, or, when there are none, from an unfiltered server
 * search for the logged-in user. The clear button drops the stored results and reloads, which
 * sends the load down the server path. Each load builds a new AdsAdapter instead of updating the
 * old one.
 */
package com.ixrotia.myauto.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotia.myauto.R;
import com.ixrotia.myauto.adapters.AdsAdapter;
import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.model.Advertisment;
import com.ixrotia.myauto.model.User;
import com.ixrotia.myauto.utils.CommonUtils;
import com.ixrotia.myauto.webservice.AppClient;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    public static String TAG = "HomeFragment";

    private RecyclerView listView;
    private AdsAdapter adsAdapter;
    private LinearLayout filterView;
    private Button clearButton;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inView = inflater.inflate(R.layout.fragment_home, container, false);
        listView = inView.findViewById(R.id.listViewAdsHome);
        clearButton = inView.findViewById(R.id.clearButton);
        filterView = inView.findViewById(R.id.filterView);
        return inView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());

        clearButton.setOnClickListener(v -> {
            // Setting FILTER_LIST to null is what makes loadData below fetch from the server
            // instead of reusing stored results.
            DataHolder.getInstance().putData(DataHolder.FILTER_LIST, null);
            filterView.setVisibility(View.GONE);
            loadData();
        });

        // Loads once when the view is created; onResume does not reload.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadData() {
        // SearchFragment stores its results under FILTER_LIST; the cast is unchecked.
        List<Advertisment> filteredList = (List<Advertisment>) DataHolder.getInstance().getData(DataHolder.FILTER_LIST);
        if (filteredList != null) {
            // Stored results are shown as they are: this branch sends no request and leaves
            // filterView's visibility unchanged.
            adsAdapter = new AdsAdapter(getActivity(), filteredList);
            listView.setAdapter(adsAdapter);
        } else {
            filterView.setVisibility(View.GONE);
            User user = CommonUtils.getLoggedUser(getActivity());
            // Unfiltered listing is queried with only the user id; a failed HTTP status leaves the
            // previous adapter in place, and an answer that comes after the user left is dropped.
            AppClient.getAPIService().searchAds(user.getId()).enqueue(new Callback<List<Advertisment>>() {
                @Override
                public void onResponse(@NotNull Call<List<Advertisment>> call, @NotNull Response<List<Advertisment>> response) {
                    // isAdded guards the getActivity call, which returns null once the fragment is
                    // detached.
                    if (response.isSuccessful() && isAdded()) {
                        adsAdapter = new AdsAdapter(getActivity(), response.body());
                        listView.setAdapter(adsAdapter);
                    }
                }

                @Override
                public void onFailure(@NotNull Call<List<Advertisment>> call, @NotNull Throwable t) {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // Logging runs even when the fragment is gone; only the toast needs an
                    // attached activity.
                    Log.e(TAG, Arrays.toString(t.getStackTrace()));
                    t.printStackTrace();
                }
            });
        }
    }
}
