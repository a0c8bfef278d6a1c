package ru.tordalia.lanrano.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The old back end's GIBDD wanted check of a VIN (CheckAutoService.getWanted): status 201 for a wrong captcha answer. */
public class SearchResponse {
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
        private List<Record> records;

        public List<Record> getRecords() {
            return records;
        }
    }
}
