/*
 * Binds each advertisement from a caller-supplied list into an ad_item row showing its image,
 * title, brand and model, city and posting date. From a row the user can toggle a favourite, open
 * the ad, or delete it. Brand, model and city names are looked up by id in the DataHandler
 * singleton's maps, and the chosen ad reaches AdViewActivity through the DataHolder singleton.
 * Adding or removing a favourite and deleting an ad are asynchronous Retrofit calls. Their
 * callbacks update the ad's fid or the list itself, then call notifyDataSetChanged so every
 * visible row is rebound from that state.
 */
package com.ixrotia.myauto.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.squareup.picasso.Picasso;
import com.ixrotia.myauto.R;
import com.ixrotia.myauto.helpers.DataHandler;
import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.model.Advertisment;
import com.ixrotia.myauto.model.Brand;
import com.ixrotia.myauto.model.City;
import com.ixrotia.myauto.model.Favourite;
import com.ixrotia.myauto.model.Model;
import com.ixrotia.myauto.model.User;
import com.ixrotia.myauto.subactivities.AdViewActivity;
import com.ixrotia.myauto.utils.CommonUtils;
import com.ixrotia.myauto.webservice.AppClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.MyViewHolder> {

    private Activity activity;
    private List<Advertisment> advertismentList;
    /**
     * When true, rows show the remove icon instead of the favourite icon; only the three-argument
     * constructor sets it.
     */
    private boolean removeEnable = false;
    private GoogleSignInAccount account;

    /**
     * Keeps the list by reference, so the removals in deleteAd change the caller's list object as
     * well.
     */
    public AdsAdapter(Activity activity, List<Advertisment> advertismentList) {
        this.activity = activity;
        this.advertismentList = advertismentList;
        this.account = GoogleSignIn.getLastSignedInAccount(activity);
    }

    public AdsAdapter(Activity activity, List<Advertisment> advertismentList, boolean removeEnable) {
        this.activity = activity;
        this.advertismentList = advertismentList;
        this.account = GoogleSignIn.getLastSignedInAccount(activity);
        this.removeEnable = removeEnable;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ad_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return advertismentList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AdsAdapter.MyViewHolder holder, int position) {
        Advertisment ad = advertismentList.get(position);

        // Sign-in is checked on each bind, so a row bound while signed out keeps the toast
        // listener until it is bound again.
        if (GoogleSignIn.getLastSignedInAccount(activity) != null) {
            holder.imageViewFav.setOnClickListener(v -> {
                // The stored fid decides the direction when the user taps, not when the row is
                // bound, so a second tap after a successful add sends a remove.
                if (isFavourite(ad)) {
                    removeFromFavourites(ad, holder);
                } else {
                    this.addToFavourite(ad, holder);
                }
            });
        } else {
            holder.imageViewFav.setOnClickListener(v -> {
                Toast.makeText(activity, "Sign in to add to favourites", Toast.LENGTH_SHORT).show();
            });
        }

        // Picasso loads the first image path asynchronously and shows the launcher icon until it
        // arrives.
        Picasso.get()
                .load(ad.getImagePath1())
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.imageAdImage);


        DataHandler handler = DataHandler.getInstance();
        holder.textViewTitle.setText(ad.getTitle());

        Brand brand = handler.getBrandsMap().get(ad.getBrand());
        // Builds "Brand | Model": brand Toyota and model Corolla give "Toyota | Corolla", a
        // missing brand gives " | Corolla", and a missing model gives just "Toyota".
        StringBuilder sb = new StringBuilder();
        if (brand != null) {
            sb.append(brand.getName());
        }
        Model model = handler.getModelsMap().get(ad.getModel());
        if (model != null) {
            sb.append(" | ").append(model.getModel());
        }

        holder.textViewDescription.setText(sb.toString());
        // Like brand and model, a city id missing from the cities map shows as an empty string.
        City city = handler.getCitiesMap().get(ad.getCity());
        holder.textViewLocation.setText(city == null ? "" : city.toString());
        // The date is shown as stored, after the localized posted_by text and one space.
        holder.textViewDate.setText(activity.getString(R.string.posted_by) + " " + ad.getDate());
        holder.itemLayout.setOnClickListener(v -> {
            Intent in = new Intent(activity, AdViewActivity.class);
            // The selected ad is passed through the DataHolder singleton under SELECTED_AD
            // rather than as an Intent extra, so AdViewActivity must read that key.
            DataHolder.getInstance().putData(DataHolder.SELECTED_AD, ad);
            activity.startActivity(in);
        });

        // The heart icon is set from fid on every bind, which is how notifyDataSetChanged in the
        // favourite callbacks refreshes every row.
        holder.imageViewFav.setImageResource(this.isFavourite(ad) ? R.drawable.ic_liked : R.drawable.ic_like);

        // With removeEnable false this block does nothing, so the visibility of both icons comes
        // from the ad_item layout.
        if(removeEnable) {
            holder.removeImageView.setVisibility(View.VISIBLE);
            holder.imageViewFav.setVisibility(View.GONE);
        }

        // The delete listener is attached on every row but can only be reached where
        // removeImageView is visible.
        holder.removeImageView.setOnClickListener(v -> {
            this.deleteAd(ad);
        });
    }

    /**
     * An ad counts as a favourite when it has an fid other than -1; null and -1 both mean it is
     * not a favourite.
     */
    private boolean isFavourite(Advertisment ad) {
        return ad.getFid() != null && ad.getFid().intValue() != -1;
    }

    private void addToFavourite(Advertisment ad, MyViewHolder holder) {
        // A second gate after the Google sign-in check: a dummy user from CommonUtils gets the log
        // warning toast and no request is sent.
        User user = CommonUtils.getLoggedUser(activity);
        if (!user.isDummy()) {
            AppClient.getAPIService().addFavourite(user.getId(), ad.getId()).enqueue(new Callback<Favourite>() {
                @Override
                public void onResponse(Call<Favourite> call, Response<Favourite> response) {
                    // Success needs status 200 and a body, because the new fid is read from the
                    // body; any other status, including another 2xx, shows the generic error
                    // toast.
                    if (response.code() == 200 && response.body() != null) {
                        Toast.makeText(activity, "Advertisment added to favourites.", Toast.LENGTH_SHORT).show();
                        holder.imageViewFav.setImageResource(R.drawable.ic_liked);
                        // Storing the returned fid is what makes isFavourite true on later binds
                        // and taps.
                        ad.setFid(response.body().getFid());
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Favourite> call, Throwable t) {
                    Toast.makeText(activity, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.log_warning_msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void removeFromFavourites(Advertisment ad, MyViewHolder holder) {
        // The request is keyed by the stored fid, so it is only sent after isFavourite found a
        // non-null fid other than -1.
        AppClient.getAPIService().removeFavourite(ad.getFid()).enqueue(new Callback<Favourite>() {
            @Override
            public void onResponse(Call<Favourite> call, Response<Favourite> response) {
                if (response.code() == 200 && response.body() != null) {
                    Toast.makeText(activity, "Advertisment removed from favourites.", Toast.LENGTH_SHORT).show();
                    holder.imageViewFav.setImageResource(R.drawable.ic_like);
                    // The fid in the response replaces the stored one, so the icon on later binds
                    // follows whatever value the server returns.
                    ad.setFid(response.body().getFid());
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Favourite> call, Throwable t) {
                Toast.makeText(activity, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void deleteAd(Advertisment ad) {
        AppClient.getAPIService().deleteAd(ad.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only status 200 counts as deleted; a 204 reply, for example, shows the failure
                // toast and leaves the row in place.
                if (response.code() == 200) {
                    Toast.makeText(activity, R.string.delete_ad_success, Toast.LENGTH_SHORT).show();
                    // Removes the ad by equality from the list shared with the caller, then
                    // rebinds all rows.
                    advertismentList.remove(ad);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, R.string.delete_ad_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(activity, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so that every bind can reuse
     * them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewTitle, textViewDescription, textViewLocation, textViewDate;
        private ImageView imageViewFav, imageAdImage, removeImageView;
        private RelativeLayout itemLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewDescription = itemView.findViewById(R.id.textViewDescription);
            textViewLocation = itemView.findViewById(R.id.textViewLocation);
            textViewDate = itemView.findViewById(R.id.textViewDate);
            imageViewFav = itemView.findViewById(R.id.imageViewFav);
            imageAdImage = itemView.findViewById(R.id.imageAdImage);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            removeImageView = itemView.findViewById(R.id.removeImageView);
        }
    }
}
