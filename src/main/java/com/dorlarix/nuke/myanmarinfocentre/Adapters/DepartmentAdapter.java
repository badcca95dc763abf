/*
 * Supplies rows for an AdapterView from the static DepartmentModel.departmentList, one row per
 * department showing its name, city and township. getCount reports zero when that list is null.
 * getView reuses a recycled row when one is given and fills it from the entry at the requested
 * position.
 */
package com.dorlarix.nuke.myanmarinfocentre.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlarix.nuke.myanmarinfocentre.Models.DepartmentModel;
import com.dorlarix.nuke.myanmarinfocentre.R;

public class DepartmentAdapter extends BaseAdapter {
    private Context context;
    /**
     * These three fields are overwritten on every getView call, so they only refer to the most
     * recently built row.
     */
    TextView departmetName;
    TextView city;
    TextView township;
    public DepartmentAdapter(Context con) {
        super();
        context = con;
    }

    @Override
    public int getCount() {
        int cnt = 0 ;
        try {
            cnt = DepartmentModel.departmentList.size();
        }catch (NullPointerException e){
            cnt = 0;
        }
        
        return cnt;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View gridView = convertView;
        // A recycled convertView is reused; only when none is given is a new row inflated, with
        // attachToRoot false.
        if (gridView == null){
            LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridView = layoutInflater.inflate(R.layout.department_row,parent,false);
        }
        departmetName = gridView.findViewById(R.id.departmentTV);
        city = gridView.findViewById(R.id.cityTV);
        township = gridView.findViewById(R.id.townshipTV);
        // Reads the static list directly by position, so it must still hold at least position + 1
        // entries.
        departmetName.setText(DepartmentModel.departmentList.get(position).getName());
        city.setText(DepartmentModel.departmentList.get(position).getCity());
        township.setText(DepartmentModel.departmentList.get(position).getTownship());

        return gridView;
    }
}
