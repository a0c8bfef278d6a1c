/*
 * Gson model for a response record: flat status fields, then nested part objects, a CommonInfo and
 * a VladHist, three untyped lists and two untyped values. Gson fills it by reflection, matching
 * each field through its SerializedName key, so renaming a Java field is harmless while changing a
 * key string breaks binding. Missing keys leave objects and boxed numbers null and lists at their
 * empty defaults. The Expose marks only take effect with a Gson built using
 * excludeFieldsWithoutExposeAnnotation.
 */
package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {

    /**
     * The JSON key is "__type", which differs from the field name, so this SerializedName mapping
     * is what connects the two.
     */
    @SerializedName("__type")
    @Expose
    private String Type;
    /**
     * Boxed, so a missing key gives null and unboxing it into an int would throw
     * NullPointerException.
     */
    @SerializedName("EventID")
    @Expose
    private Integer EventID;
    /**
     * Boolean, not boolean: three states, with null when the response omits the key.
     */
    @SerializedName("IsMain")
    @Expose
    private Boolean IsMain;
    /**
     * Untyped, so Gson yields a string, number, map, list or boolean as the JSON dictates; check
     * with instanceof before casting.
     */
    @SerializedName("Message")
    @Expose
    private Object Message;
    /**
     * Null when the key is absent.
     */
    @SerializedName("OutServiceID")
    @Expose
    private Integer OutServiceID;
    /**
     * Boxed like EventID; compare with equals, not ==, since == on Integer compares references
     * outside the small cached range.
     */
    @SerializedName("State")
    @Expose
    private Integer State;
    /**
     * The field shares the name of its type; in expressions inside this class the simple name
     * means the field, so a static member of the type would need its fully qualified name.
     */
    @SerializedName("CommonInfo")
    @Expose
    private CommonInfo CommonInfo;
    /**
     * Each part object stays null when its key is absent, so callers must null-check before
     * reading its comment or list.
     */
    @SerializedName("DTP_Part")
    @Expose
    private DTPPart DTPPart;
    @SerializedName("GTO_Part")
    @Expose
    private GTOPart GTOPart;
    @SerializedName("Insurance_Part")
    @Expose
    private InsurancePart InsurancePart;
    @SerializedName("Kommercial_Part")
    @Expose
    private KommercialPart KommercialPart;
    @SerializedName("Mileage_Part")
    @Expose
    private MileagePart MileagePart;
    /**
     * Starts empty; an absent key keeps it empty, but an explicit JSON null replaces it with null.
     */
    @SerializedName("Mortgage")
    @Expose
    private List<Object> Mortgage = new ArrayList<Object>();
    @SerializedName("Options")
    @Expose
    private List<Object> Options = new ArrayList<Object>();
    @SerializedName("Restrictions_Part")
    @Expose
    private RestrictionsPart RestrictionsPart;
    /**
     * Elements are untyped, so each arrives as one of Gson's generic values, such as a map for a
     * JSON object.
     */
    @SerializedName("Services")
    @Expose
    private List<Object> Services = new ArrayList<Object>();
    /**
     * Declared Object unlike the other parts, so it holds Gson's generic form rather than a
     * dedicated model class.
     */
    @SerializedName("TrucksRestrictions_Part")
    @Expose
    private Object TrucksRestrictionsPart;
    /**
     * Bound to the typed VladHist model, whose table rows become VladHistTable objects.
     */
    @SerializedName("VladHist")
    @Expose
    private VladHist VladHist;

    /**
     * 
     * @return
     *     The Type
     */
    public String getType() {
        return Type;
    }

    /**
     * 
     * @param Type
     *     The __type
     */
    public void setType(String Type) {
        this.Type = Type;
    }

    /**
     * 
     * @return
     *     The EventID
     */
    public Integer getEventID() {
        return EventID;
    }

    /**
     * 
     * @param EventID
     *     The EventID
     */
    public void setEventID(Integer EventID) {
        this.EventID = EventID;
    }

    /**
     * 
     * @return
     *     The IsMain
     */
    public Boolean getIsMain() {
        return IsMain;
    }

    /**
     * 
     * @param IsMain
     *     The IsMain
     */
    public void setIsMain(Boolean IsMain) {
        this.IsMain = IsMain;
    }

    /**
     * 
     * @return
     *     The Message
     */
    public Object getMessage() {
        return Message;
    }

    /**
     * 
     * @param Message
     *     The Message
     */
    public void setMessage(Object Message) {
        this.Message = Message;
    }

    /**
     * 
     * @return
     *     The OutServiceID
     */
    public Integer getOutServiceID() {
        return OutServiceID;
    }

    /**
     * 
     * @param OutServiceID
     *     The OutServiceID
     */
    public void setOutServiceID(Integer OutServiceID) {
        this.OutServiceID = OutServiceID;
    }

    /**
     * 
     * @return
     *     The State
     */
    public Integer getState() {
        return State;
    }

    /**
     * 
     * @param State
     *     The State
     */
    public void setState(Integer State) {
        this.State = State;
    }

    /**
     * 
     * @return
     *     The CommonInfo
     */
    public CommonInfo getCommonInfo() {
        return CommonInfo;
    }

    /**
     * 
     * @param CommonInfo
     *     The CommonInfo
     */
    public void setCommonInfo(CommonInfo CommonInfo) {
        this.CommonInfo = CommonInfo;
    }

    /**
     * 
     * @return
     *     The DTPPart
     */
    public DTPPart getDTPPart() {
        return DTPPart;
    }

    /**
     * 
     * @param DTPPart
     *     The DTP_Part
     */
    public void setDTPPart(DTPPart DTPPart) {
        this.DTPPart = DTPPart;
    }

    /**
     * 
     * @return
     *     The GTOPart
     */
    public GTOPart getGTOPart() {
        return GTOPart;
    }

    /**
     * 
     * @param GTOPart
     *     The GTO_Part
     */
    public void setGTOPart(GTOPart GTOPart) {
        this.GTOPart = GTOPart;
    }

    /**
     * 
     * @return
     *     The InsurancePart
     */
    public InsurancePart getInsurancePart() {
        return InsurancePart;
    }

    /**
     * 
     * @param InsurancePart
     *     The Insurance_Part
     */
    public void setInsurancePart(InsurancePart InsurancePart) {
        this.InsurancePart = InsurancePart;
    }

    /**
     * 
     * @return
     *     The KommercialPart
     */
    public KommercialPart getKommercialPart() {
        return KommercialPart;
    }

    /**
     * 
     * @param KommercialPart
     *     The Kommercial_Part
     */
    public void setKommercialPart(KommercialPart KommercialPart) {
        this.KommercialPart = KommercialPart;
    }

    /**
     * 
     * @return
     *     The MileagePart
     */
    public MileagePart getMileagePart() {
        return MileagePart;
    }

    /**
     * 
     * @param MileagePart
     *     The Mileage_Part
     */
    public void setMileagePart(MileagePart MileagePart) {
        this.MileagePart = MileagePart;
    }

    /**
     * 
     * @return
     *     The Mortgage
     */
    public List<Object> getMortgage() {
        return Mortgage;
    }

    /**
     * 
     * @param Mortgage
     *     The Mortgage
     */
    public void setMortgage(List<Object> Mortgage) {
        // Setters store the given value or reference directly, so lists passed in are shared, not
        // copied.
        this.Mortgage = Mortgage;
    }

    /**
     * 
     * @return
     *     The Options
     */
    public List<Object> getOptions() {
        return Options;
    }

    /**
     * 
     * @param Options
     *     The Options
     */
    public void setOptions(List<Object> Options) {
        this.Options = Options;
    }

    /**
     * 
     * @return
     *     The RestrictionsPart
     */
    public RestrictionsPart getRestrictionsPart() {
        return RestrictionsPart;
    }

    /**
     * 
     * @param RestrictionsPart
     *     The Restrictions_Part
     */
    public void setRestrictionsPart(RestrictionsPart RestrictionsPart) {
        this.RestrictionsPart = RestrictionsPart;
    }

    /**
     * 
     * @return
     *     The Services
     */
    public List<Object> getServices() {
        return Services;
    }

    /**
     * 
     * @param Services
     *     The Services
     */
    public void setServices(List<Object> Services) {
        this.Services = Services;
    }

    /**
     * 
     * @return
     *     The TrucksRestrictionsPart
     */
    public Object getTrucksRestrictionsPart() {
        return TrucksRestrictionsPart;
    }

    /**
     * 
     * @param TrucksRestrictionsPart
     *     The TrucksRestrictions_Part
     */
    public void setTrucksRestrictionsPart(Object TrucksRestrictionsPart) {
        this.TrucksRestrictionsPart = TrucksRestrictionsPart;
    }

    /**
     * 
     * @return
     *     The VladHist
     */
    public VladHist getVladHist() {
        return VladHist;
    }

    /**
     * 
     * @param VladHist
     *     The VladHist
     */
    public void setVladHist(VladHist VladHist) {
        this.VladHist = VladHist;
    }

}
