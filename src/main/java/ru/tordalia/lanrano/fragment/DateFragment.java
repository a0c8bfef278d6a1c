/*
 * Shows a two-field form for the contract's city and date, fills it from the DocHeader of the
 * contract JSON in the fragment arguments, and returns a new DocHeader built from the current
 * text. Both fields are bound before restoreState runs, so setDocHeader can write to them.
 */
package ru.tordalia.lanrano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.model.deprecated.ContractModel;
import ru.tordalia.lanrano.model.deprecated.DocHeader;
import ru.tordalia.lanrano.utils.GsonUtils;

public class DateFragment extends EnvFragment {

    private EditText mDate;
    private EditText mCity;
    private DocHeader mDocHeader;

    /**
     * When container is null, this returns null with no fields bound, so getDocHeader and
     * setDocHeader would then throw NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  null;
        if (container != null) {
            view = inflater.inflate(R.layout.fragment_dkp_date, container, false);
            initFragment(view);
        }
        return view;
    }
    private void initFragment(View parent) {
        mDate = parent.findViewById(R.id.date_EditText_dateFragment);
        mCity = parent.findViewById(R.id.city_EditText_dateFragment);

        restoreState();
    }
    /**
     * Failures such as null arguments or a null DocHeader in the contract are printed and ignored,
     * and both fields keep their inflated contents.
     */
    private void restoreState(){
        try{
            Bundle bundle = this.getArguments();
            String data = bundle.getString(getString(R.string.contract_tag));
            ContractModel contract = (ContractModel) GsonUtils.fromJson(data, ContractModel.class);
            setDocHeader(contract.getDocHeader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public DocHeader getDocHeader(){
        // The DocHeader constructor receives the city first and the date second, which is the
        // reverse of the field declaration order.
        return new DocHeader(mCity.getText().toString(), mDate.getText().toString());
    }
    public void setDocHeader(DocHeader docHeader){
        mCity.setText(docHeader.getCity());
        mDate.setText(docHeader.getDate());
    }
}
