package ru.tordalia.lanrano.model.limit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The old back end's GIBDD restrictions of a VIN (CheckAutoService.getRestrict): status 201 for a wrong captcha answer. */
public class LimitResponse {
    private int status;
    @SerializedName("RequestResult")
    private RequestResult requestResult;

    public int getStatus() {
        return status;
    }

    public RequestResult getRequestResult() {
        return requestResult;
    }

    public static class RequestResult {
        private List<LimitRecord> records;

        public List<LimitRecord> getRecords() {
            return records;
        }
    }
}
