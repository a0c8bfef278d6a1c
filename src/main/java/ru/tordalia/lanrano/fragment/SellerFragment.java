/*
 * Shows an editable form for the seller's name, living and registration addresses and passport
 * details, fills it from the seller stored in the contract JSON of the fragment arguments, and
 * builds a Person from the form on request. onCreateView inflates the layout and calls
 * initFragment, which binds the seven fields and the address switch. Only then does initFragment
 * call restoreState, so setPerson finds every field assigned. getPerson and setPerson share one
 * mapping between fields and Person properties.
 */
package ru.tordalia.lanrano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.model.deprecated.ContractModel;
import ru.tordalia.lanrano.model.deprecated.Person;
import ru.tordalia.lanrano.utils.GsonUtils;

public class SellerFragment extends EnvFragment {
    EditText mName;
    EditText mLivingAddress;
    EditText mRegAddress;
    EditText mSeriesPassport;
    EditText mNumPassport;
    EditText mDatePassport;
    EditText mWhoPassport;
    /**
     * When container is null, this returns null with no fields bound, so getPerson and setPerson
     * then throw NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (container != null) {
            view = inflater.inflate(R.layout.fragment_dkp_seller, container, false);
            initFragment(view);
        }
        return view;
    }

    private void initFragment(View parent) {
        mName = parent.findViewById(R.id.name_editText_sellerFragment);
        mLivingAddress = parent.findViewById(R.id.livingAddress_editText_sellerFragment);
        mRegAddress = parent.findViewById(R.id.regAddress_editText_sellerFragment);
        mSeriesPassport = parent.findViewById(R.id.seriesPassport_editText_sellerFragment);
        mNumPassport = parent.findViewById(R.id.numberPassport_editText_sellerFragment);
        mDatePassport = parent.findViewById(R.id.datePassport_editText_sellerFragment);
        mWhoPassport = parent.findViewById(R.id.whoPassport_editText_sellerFragment);
        Switch switcher = parent.findViewById(R.id.seller_switcher);
        // Copies the living address into the registration field only at the moment the switch
        // turns on. For example, living "X" gives registration "X", and a later edit of the living
        // address does not carry over. Turning the switch off empties the registration field.
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    mRegAddress.setText(mLivingAddress.getText().toString());
                else
                    mRegAddress.setText("");
            }
        });

        restoreState();
    }

    /**
     * Catches and prints every failure, such as missing arguments or a contract whose seller is
     * null, so the fragment still shows with an unfilled form.
     */
    private void restoreState(){
        try{
            Bundle bundle = this.getArguments();
            String data = bundle.getString(getString(R.string.contract_tag));
            ContractModel contract = (ContractModel) GsonUtils.fromJson(data, ContractModel.class);
            setPerson(contract.getSeller());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads each field's current text into a new Person; untouched fields give empty strings.
     */
    public Person getPerson(){
        Person person = new Person();
        person.setName(mName.getText().toString());
        person.setLivingAddress(mLivingAddress.getText().toString());
        person.setRegAddress(mRegAddress.getText().toString());
        person.setPassSeries(mSeriesPassport.getText().toString());
        person.setPassNumber(mNumPassport.getText().toString());
        person.setPassDate(mDatePassport.getText().toString());
        person.setPassWho(mWhoPassport.getText().toString());
        return person;
    }
    public void setPerson(Person p){
        mName.setText(p.getName());
        mLivingAddress.setText(p.getLivingAddress());
        mRegAddress.setText(p.getRegAddress());
        mSeriesPassport.setText(p.getPassSeries());
        mNumPassport.setText(p.getPassNumber());
        mDatePassport.setText(p.getPassDate());
        mWhoPassport.setText(p.getPassWho());
    }
}
