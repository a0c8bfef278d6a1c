/*
 * setAccidents only stores the list reference and sends no change notice, so the caller has to
 * refresh the adapter afterwards. Until a list is set, getItemCount reports zero rows.
 * onBindViewHolder copies four fields of the Accident at that position into the holder's text
 * views.
 */
package ru.tordalia.lanrano.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.likemobile.checkauto.R;
import ru.tordalia.lanrano.model.dtp.DtpResponse.Accident;

/** One row per accident of a GIBDD answer: its date, kind, region and the car's damage. */
public class DtpInfoAdapter extends RecyclerView.Adapter<DtpInfoAdapter.ViewHolder> {

    private List<Accident> accidents;

    public void setAccidents(List<Accident> accidents) {
        this.accidents = accidents;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dtp, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Accident accident = accidents.get(position);
        holder.date.setText(accident.getDateTime());
        holder.type.setText(accident.getType());
        holder.region.setText(accident.getRegion());
        holder.damage.setText(accident.getDamage());
    }

    @Override
    public int getItemCount() {
        return accidents == null ? 0 : accidents.size();
    }

    /**
     * The holder finds its four text views once, when it is created, so binding only has to set
     * their text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView type;
        final TextView region;
        final TextView damage;

        ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.tvDtpDate_ID);
            type = view.findViewById(R.id.tvDtpType_ID);
            region = view.findViewById(R.id.tvDtpRegion_ID);
            damage = view.findViewById(R.id.tvDtpDamage_ID);
        }
    }
}
