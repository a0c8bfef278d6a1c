package common.app.models;

/** One plate looked up in the card index: the plate and when. */
public class KartotekaRecord extends BaseModel {
    private String number;
    private String date;

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }
}
