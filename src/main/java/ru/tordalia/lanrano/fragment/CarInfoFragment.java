/*
 * Shows an editable form for a vehicle: model, VIN, government number, year, engine, shassi and
 * body numbers, color, the sts number and issuer, and the pts number, issuer and date. It fills
 * the form from the contract JSON in the fragment arguments and turns it back into a CarInfo.
 * initFragment binds all thirteen fields before calling restoreState, which parses the contract
 * and passes its car info to setCarInfo. The three pts fields are not stored on CarInfo directly
 * but on the nested object returned by getCarDoc.
 */
package ru.tordalia.lanrano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.model.deprecated.CarInfo;
import ru.tordalia.lanrano.model.deprecated.ContractModel;
import ru.tordalia.lanrano.utils.GsonUtils;

public class CarInfoFragment extends EnvFragment {
    EditText mModel;
    EditText mVin;
    EditText mAutoNum;
    EditText mYear;
    EditText mEngineNum;
    EditText mShassiNum;
    EditText mBodyNum;
    EditText mColor;
    EditText mSts;
    EditText mStsWho;
    EditText mPts;
    EditText mPtsWho;
    EditText mPtsDate;

    /**
     * When container is null, this returns null without binding fields, so later getCarInfo or
     * setCarInfo calls throw NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  null;
        if (container != null) {
            view = inflater.inflate(R.layout.fragment_dkp_car_info, container, false);
            initFragment(view);
        }
        return view;
    }
    private void initFragment(View parent) {

        mModel = parent.findViewById(R.id.model_EditText_carInfoFragment);
        mVin = parent.findViewById(R.id.vin_EditText_carInfoFragment);
        mYear = parent.findViewById(R.id.year_EditText_carInfoFragment);
        mEngineNum = parent.findViewById(R.id.engineNum_EditText_carInfoFragment);
        mShassiNum = parent.findViewById(R.id.shassi_EditText_carInfoFragment);
        mBodyNum = parent.findViewById(R.id.bodyNum_EditText_carInfoFragment);
        mColor = parent.findViewById(R.id.color_EditText_carInfoFragment);
        mAutoNum = parent.findViewById(R.id.autoNum_EditText_carInfoFragment);
        mSts = parent.findViewById(R.id.sts_EditText_carInfoFragment);
        mStsWho = parent.findViewById(R.id.whoSts_EditText_carInfoFragment);
        mPts = parent.findViewById(R.id.pts_EditText_carInfoFragment);
        mPtsWho = parent.findViewById(R.id.whoPts_EditText_carInfoFragment);
        mPtsDate = parent.findViewById(R.id.datePts_EditText_carInfoFragment);

        restoreState();

    }

    /**
     * Any exception is printed and swallowed. Examples are null arguments or a contract with null
     * car info. The form then stays as inflated, or partly filled if setCarInfo fails midway.
     */
    private void restoreState(){
        try{
            Bundle bundle = this.getArguments();
            String data = bundle.getString(getString(R.string.contract_tag));
            ContractModel contract = (ContractModel) GsonUtils.fromJson(data, ContractModel.class);
            setCarInfo(contract.getCarInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies every field into a new CarInfo. The shassi field maps to the frame number, and the
     * auto number field maps to the government number.
     */
    public CarInfo getCarInfo(){
        CarInfo carInfo = new CarInfo();
        carInfo.setModel(mModel.getText().toString());
        carInfo.setVin(mVin.getText().toString());
        carInfo.setYear(mYear.getText().toString());
        carInfo.setEngineNumber(mEngineNum.getText().toString());
        carInfo.setFrameNumber(mShassiNum.getText().toString());
        carInfo.setBodyNumber(mBodyNum.getText().toString());
        carInfo.setColor(mColor.getText().toString());
        carInfo.setGovNumber(mAutoNum.getText().toString());
        carInfo.setSts(mSts.getText().toString());
        carInfo.setWhoSts(mStsWho.getText().toString());
        // Writes into whatever getCarDoc returns on the fresh CarInfo, so that object must already
        // exist. If getCarDoc returns null, the NullPointerException is not caught here and
        // reaches the caller.
        carInfo.getCarDoc().setNumber(mPts.getText().toString());
        carInfo.getCarDoc().setIssued(mPtsWho.getText().toString());
        carInfo.getCarDoc().setDate(mPtsDate.getText().toString());
        return carInfo;
    }
    public void setCarInfo(CarInfo c){
        mModel.setText(c.getModel());
        mVin.setText(c.getVin());
        mYear.setText(c.getYear());
        mEngineNum.setText(c.getEngineNumber());
        mShassiNum.setText(c.getFrameNumber());
        mBodyNum.setText(c.getBodyNumber());
        mColor.setText(c.getColor());
        mAutoNum.setText(c.getGovNumber());
        mSts.setText(c.getSts());
        mStsWho.setText(c.getWhoSts());
        // Ten fields are set before this line, so a null car doc throws here and leaves the form
        // partly filled. restoreState catches that exception.
        mPts.setText(c.getCarDoc().getNumber());
        mPtsDate.setText(c.getCarDoc().getDate());
        mPtsWho.setText(c.getCarDoc().getIssued());
    }
}
