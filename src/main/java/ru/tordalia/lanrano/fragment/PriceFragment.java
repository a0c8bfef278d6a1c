/*
 * Shows a form holding a price as a number and as words, fills it from the Price of the contract
 * JSON in the fragment arguments, and rebuilds a Price from the two fields. Both fields are bound
 * before restoreState, so setPrice can write to them.
 */
package ru.tordalia.lanrano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.model.deprecated.ContractModel;
import ru.tordalia.lanrano.model.deprecated.Price;
import ru.tordalia.lanrano.utils.GsonUtils;

public class PriceFragment extends EnvFragment {
    private EditText mPriceNum;
    private EditText mPriceString;

    /**
     * When container is null, this returns null and leaves both fields null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (container != null) {
            view = inflater.inflate(R.layout.fragment_dkp_price, container, false);
            initFragment(view);
        }
        return view;
    }
    private void initFragment(View parent) {
        mPriceNum = parent.findViewById(R.id.priceNum_EditText_priceFragment);
        mPriceString = parent.findViewById(R.id.priceString_EditText_priceFragment);

        restoreState();
    }
    /**
     * Failures such as null arguments or a contract with a null price are caught and printed,
     * leaving the form empty.
     */
    private void restoreState(){
        try{
            Bundle bundle = this.getArguments();
            String data = bundle.getString(getString(R.string.contract_tag));
            ContractModel contract = (ContractModel) GsonUtils.fromJson(data, ContractModel.class);
            setPrice(contract.getPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public  Price getPrice(){
        // Passes the numeric field first and the words field second, both as raw text. No parsing
        // happens here, and nothing checks that the two agree.
        return new Price(mPriceNum.getText().toString(), mPriceString.getText().toString());
    }
    public  void setPrice(Price p){
       mPriceNum.setText(p.getPrice());
       mPriceString.setText(p.getPriceString());
    }
}
