/*
 * Binds one of four static ContentModel lists to RecyclerView rows. The list is chosen by the flag
 * passed to the constructor, which is compared against MICFlag constants. On each bind the
 * "zawgyi" entry is read through SharedManager, and the resulting boolean is passed to the model's
 * getTitle and getContent, so a change to the setting shows on rows bound afterwards. getItemCount
 * and the bind helper branch on the same flag, so the row count and the list read at each position
 * come from the same list. A flag that matches no constant gives zero rows.
 */
package com.dorlarix.nuke.myanmarinfocentre.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlarix.nuke.myanmarinfocentre.MICFlag;
import com.dorlarix.nuke.myanmarinfocentre.Models.ContentModel;
import com.dorlarix.nuke.myanmarinfocentre.R;
import com.dorlarix.nuke.myanmarinfocentre.Utality.SharedManager;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {

    /**
     * Picks which ContentModel list this adapter shows and is set once in the constructor; a value
     * matching no MICFlag constant leaves the adapter empty.
     */
    private int LIST_FLAG = 0;
    private Context context ;
    public ContentAdapter(int i,Context con) {
        super();
        LIST_FLAG = i;
        context = con;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_post_row,parent,false);
        Log.i("ADA", "onCreateViewHolder: ");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Passes the field value, which the helper's parameter of the same name then shadows.
        HOLD_ALL_VEIW(holder,position,LIST_FLAG);
    }

    private void HOLD_ALL_VEIW(ViewHolder holder,int position,int LIST_FLAG){
        // True when the "zawgyi" setting is "true"; it stays false when the setting is not stored.
        boolean isZawgyi = false;
        SharedManager sharedManager = new SharedManager(this.context);
        // Any exception from reading or testing the stored value is swallowed, leaving the default
        // in place.
        try {
            // startsWith accepts "true" and any value beginning with it; "false" leaves Zawgyi
            // off.
            isZawgyi = sharedManager.getSharedPrefData("zawgyi").startsWith("true");
        }catch (Exception e){

        }

        if (LIST_FLAG == MICFlag.ELECTRICITY_LIST_FLAG){
            holder.titleTV.setText(ContentModel.electricityList.get(position).getTitle(isZawgyi));
            // Electricity rows trim the content, unlike the other three lists.
            holder.contentTV.setText(ContentModel.electricityList.get(position).getContent(isZawgyi).trim());
            // Drops the first 11 characters of updated_at: a value shaped like "yyyy-MM-dd
            // HH:mm:ss" becomes "HH:mm:ss". A string shorter than 11 characters makes substring
            // throw.
            holder.dateTV.setText(ContentModel.electricityList.get(position).getUpdated_at().substring(11));
        }else if (LIST_FLAG == MICFlag.TRANSPORTATION_LIST_FLAG){
            holder.titleTV.setText(ContentModel.transportationList.get(position).getTitle(isZawgyi));
            holder.contentTV.setText(ContentModel.transportationList.get(position).getContent(isZawgyi));
            // The other lists show untrimmed content and the full updated_at string.
            holder.dateTV.setText(ContentModel.transportationList.get(position).getUpdated_at());

        }else if(LIST_FLAG == MICFlag.AGRICULTURE_LIST_FLAG){
            holder.titleTV.setText(ContentModel.agricultureList.get(position).getTitle(isZawgyi));
            holder.contentTV.setText(ContentModel.agricultureList.get(position).getContent(isZawgyi));
            holder.dateTV.setText(ContentModel.agricultureList.get(position).getUpdated_at());

        }else if (LIST_FLAG == MICFlag.OTHERS_LIST_FLAG){
            holder.titleTV.setText(ContentModel.othersList.get(position).getTitle(isZawgyi));
            holder.contentTV.setText(ContentModel.othersList.get(position).getContent(isZawgyi));
            holder.dateTV.setText(ContentModel.othersList.get(position).getUpdated_at());

        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // If reading the selected list throws, for instance while it is still null, count stays 0
        // and the RecyclerView shows nothing instead of crashing.
        try {
            if (LIST_FLAG == MICFlag.ELECTRICITY_LIST_FLAG){
                count = ContentModel.electricityList.size();
            }else if(LIST_FLAG == MICFlag.TRANSPORTATION_LIST_FLAG){
                count = ContentModel.transportationList.size();
            }else if (LIST_FLAG == MICFlag.AGRICULTURE_LIST_FLAG){
                count = ContentModel.agricultureList.size();
            }else if(LIST_FLAG == MICFlag.OTHERS_LIST_FLAG){
                count = ContentModel.othersList.size();

            }

        }catch (Exception e){}
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up the three row TextViews once per holder, so binding only has to set their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV;
        TextView contentTV;
        TextView dateTV;
        Typeface typeface = null;
        public ViewHolder(View itemView) {
            super(itemView);
            Log.i("ADA", "ViewHolder: ");
            titleTV = itemView.findViewById(R.id.titleTextView);
            contentTV = itemView.findViewById(R.id.contentTextView);
            dateTV = itemView.findViewById(R.id.dateTextView);

        }
    }
}
