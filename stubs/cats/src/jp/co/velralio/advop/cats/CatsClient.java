package jp.co.velralio.advop.cats;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.cats.resources.AppStats;
import jp.co.velralio.advop.cats.resources.DispInquiryArea;
import jp.co.velralio.advop.cats.resources.DispSystemInfo;
import jp.co.velralio.advop.cats.resources.DoorStat;
import jp.co.velralio.advop.cats.resources.JamStat;
import jp.co.velralio.advop.cats.resources.JobAuthSetting;
import jp.co.velralio.advop.cats.resources.JobDeleteRequest;
import jp.co.velralio.advop.cats.resources.MemoryInfo;
import jp.co.velralio.advop.cats.resources.NotifyTouchStatusMonitorKey;
import jp.co.velralio.advop.cats.resources.PersonalInfoProtect;
import jp.co.velralio.advop.cats.resources.PltExTrayStat;
import jp.co.velralio.advop.cats.resources.PltFdTrayStat;
import jp.co.velralio.advop.cats.resources.PrintPrioritySetting;
import jp.co.velralio.advop.cats.resources.StatusMonitorTabDisplay;
import jp.co.velralio.advop.cats.resources.SupplyStates;
import jp.co.velralio.advop.cats.resources.Sysconfig;
import jp.co.velralio.advop.cats.resources.SystemInfo;
import jp.co.velralio.advop.cats.resources.SystemJobList;
import jp.co.velralio.advop.cats.resources.TimeZoneSettingsGet;

/**
 * Stand-in for the printer platform's CATS client library (no registry serves it). It reads and
 * changes the machine's resources as JSON over HTTP at http://gw.machine.address:54080/cats/
 * followed by the resource name, and decodes each answer with Gson into the resource class, whose
 * field names are the JSON keys. Each call opens its own connection with the constructor's
 * timeouts and keeps nothing in fields, so one client may serve several threads. Transport
 * failures, any status but 200 and undecodable or empty answers are IOExceptions; a call never
 * returns null.
 */
public class CatsClient {

    private static final String BASE_URL = "http://gw.machine.address:54080/cats/";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();

    private final int mConnectTimeout;
    private final int mReadTimeout;

    public CatsClient(int connectTimeout, int readTimeout) {
        mConnectTimeout = connectTimeout;
        mReadTimeout = readTimeout;
    }

    /** Tells the machine that the status monitor key was touched. */
    public NotifyTouchStatusMonitorKey putNotifyTouchStatusMonitorKey() throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("touch", 1);
        return request("PUT", "NotifyTouchStatusMonitorKey", body, NotifyTouchStatusMonitorKey.class);
    }

    /** Asks the machine to show the status monitor with a tab (0 system, 1 job, 2 history, 3 supply). */
    public StatusMonitorTabDisplay putStatusMonitorTabDisplay(int disp, int tab) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("disp", disp);
        body.addProperty("tab", tab);
        return request("PUT", "StatusMonitorTabDisplay", body, StatusMonitorTabDisplay.class);
    }

    public SystemInfo getSystemInfo() throws IOException {
        return request("GET", "SystemInfo", null, SystemInfo.class);
    }

    /**
     * The display sections of the query kind's bits. The waste toner, external tray, supply name
     * and toner sections are never null, and neither is any section's list: an absent one reads
     * as empty, which the areas show the same way.
     */
    public DispSystemInfo getDispSystemInfo(int queryKind) throws IOException {
        DispSystemInfo info = request("GET", "DispSystemInfo?query_kind=" + queryKind, null,
                DispSystemInfo.class);
        if (info.wasttoner_disp_info == null) {
            info.wasttoner_disp_info = info.new WastetonerDispInfo();
        }
        if (info.exttrays_disp_info == null) {
            info.exttrays_disp_info = info.new ExttraysDispInfo();
        }
        if (info.exttrays_disp_info.detail == null) {
            info.exttrays_disp_info.detail = info.new ExttraysDispInfoDetail();
        }
        if (info.exttrays_disp_info.detail.array == null) {
            info.exttrays_disp_info.detail.array = new ArrayList<DispSystemInfo.ExttraysDispInfoArray>();
        }
        if (info.supply_name_disp_info == null) {
            info.supply_name_disp_info = info.new SupplyNameDispInfo();
        }
        if (info.supply_name_disp_info.detail == null) {
            info.supply_name_disp_info.detail = info.new SupplyNameDispInfoDetail();
        }
        if (info.supply_name_disp_info.detail.array == null) {
            info.supply_name_disp_info.detail.array = new ArrayList<DispSystemInfo.SupplyNameDispInfoArray>();
        }
        if (info.remain_disp_info_tonner == null) {
            info.remain_disp_info_tonner = info.new RemainDispInfoToner();
        }
        if (info.remain_disp_info_tonner.detail == null) {
            info.remain_disp_info_tonner.detail = info.new RemainDispInfoTonerDetail();
        }
        if (info.remain_disp_info_tonner.detail.array == null) {
            info.remain_disp_info_tonner.detail.array = new ArrayList<DispSystemInfo.RemainDispInfoTonerArray>();
        }
        if (info.remain_disp_info_pm_parts != null && info.remain_disp_info_pm_parts.detail == null) {
            info.remain_disp_info_pm_parts.detail = info.new RemainDispInfoPmPartsDetail();
        }
        return info;
    }

    public DispInquiryArea getDispInquiryArea() throws IOException {
        return request("GET", "DispInquiryArea", null, DispInquiryArea.class);
    }

    public MemoryInfo getMemoryInfo() throws IOException {
        return request("GET", "MemoryInfo", null, MemoryInfo.class);
    }

    public JamStat getJamStat() throws IOException {
        return request("GET", "JamStat", null, JamStat.class);
    }

    public DoorStat getDoorStat() throws IOException {
        return request("GET", "DoorStat", null, DoorStat.class);
    }

    /** Always holds at least one supply state: the first carries the staple and punch states. */
    public SupplyStates getSupplyStates() throws IOException {
        SupplyStates states = request("GET", "SupplyStates", null, SupplyStates.class);
        if (states.detail == null || states.detail.array == null || states.detail.array.isEmpty()) {
            throw new IOException("SupplyStates without supply states");
        }
        return states;
    }

    public PltFdTrayStat getPltFdTrayStat() throws IOException {
        return request("GET", "PltFdTrayStat", null, PltFdTrayStat.class);
    }

    public PltExTrayStat getPltExTrayStat() throws IOException {
        return request("GET", "PltExTrayStat", null, PltExTrayStat.class);
    }

    public PersonalInfoProtect getPersonalInfoProtect() throws IOException {
        return request("GET", "PersonalInfoProtect", null, PersonalInfoProtect.class);
    }

    public TimeZoneSettingsGet getTimeZone() throws IOException {
        return request("GET", "TimeZoneSettings", null, TimeZoneSettingsGet.class);
    }

    public Sysconfig getSysconfig() throws IOException {
        return request("GET", "Sysconfig", null, Sysconfig.class);
    }

    public AppStats getAppInfo() throws IOException {
        return request("GET", "AppStat", null, AppStats.class);
    }

    /** mode 0 suspends the job; mode 1 resumes every suspended job (the ids are then 0). */
    public void setJobSuspend(int jobId, int rsvId, int mode) throws IOException {
        JsonObject body = job(jobId, rsvId);
        body.addProperty("mode", mode);
        request("PUT", "JobSuspend", body, JsonObject.class);
    }

    /** Enters (true) or leaves (false) the order change of one job. */
    public JobDeleteRequest setOrderPreparation(boolean prepare, int jobId, int rsvId) throws IOException {
        JsonArray array = new JsonArray();
        array.add(job(jobId, rsvId));
        JobDeleteRequest answer = request("PUT", "JobOrderPreparation", jobs(prepare, array),
                JobDeleteRequest.class);
        if (answer.detail != null && answer.detail.array != null && answer.detail.array.isEmpty()) {
            throw new IOException("JobOrderPreparation without the job");
        }
        return answer;
    }

    /** Stops (true) or releases (false) the jobs before a delete. */
    public JobDeleteRequest setDeletePreparation(boolean prepare, List<JobDeleteRequest.Request> jobs)
            throws IOException {
        return request("PUT", "JobDeletePreparation", jobs(prepare, array(jobs)), JobDeleteRequest.class);
    }

    /** Deletes the stopped jobs. */
    public JobDeleteRequest deleteJobs(List<JobDeleteRequest.Request> jobs) throws IOException {
        return request("POST", "JobDeleteRequest", jobs(null, array(jobs)), JobDeleteRequest.class);
    }

    /** The jobs of a queue: 0 all, 1 printer, 2 other. */
    public SystemJobList getJobList(int queue) throws IOException {
        return request("GET", "SystemJobList?queue=" + queue, null, SystemJobList.class);
    }

    public PrintPrioritySetting getPrintPrioritySetting() throws IOException {
        return request("GET", "PrintPrioritySetting", null, PrintPrioritySetting.class);
    }

    public JobAuthSetting getJobAuthSetting() throws IOException {
        return request("GET", "JobAuthSetting", null, JobAuthSetting.class);
    }

    /** Moves a reserved job: 0 to the top, 1 up, 2 down, 3 to the bottom. */
    public void changeJobOrder(int jobId, int rsvId, int direction) throws IOException {
        JsonObject body = job(jobId, rsvId);
        body.addProperty("direction", direction);
        request("PUT", "JobOrder", body, JsonObject.class);
    }

    private static JsonObject job(int jobId, int rsvId) {
        JsonObject job = new JsonObject();
        job.addProperty("job_id", jobId);
        job.addProperty("rsv_id", rsvId);
        return job;
    }

    private static JsonArray array(List<JobDeleteRequest.Request> jobs) {
        JsonArray array = new JsonArray();
        for (JobDeleteRequest.Request req : jobs) {
            array.add(job(req.job_id, req.rsv_id));
        }
        return array;
    }

    /** {"prepare": 1|0, "job_num": n, "detail": {"array": [{"job_id", "rsv_id"}...]}}; no prepare for a delete. */
    private static JsonObject jobs(Boolean prepare, JsonArray array) {
        JsonObject body = new JsonObject();
        if (prepare != null) {
            body.addProperty("prepare", prepare ? 1 : 0);
        }
        body.addProperty("job_num", array.size());
        JsonObject detail = new JsonObject();
        detail.add("array", array);
        body.add("detail", detail);
        return body;
    }

    private <T> T request(String method, String resource, JsonObject body, Class<T> type) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(BASE_URL + resource).openConnection();
        try {
            con.setConnectTimeout(mConnectTimeout);
            con.setReadTimeout(mReadTimeout);
            con.setRequestMethod(method);
            con.setRequestProperty("Accept", "application/json");
            if (body != null) {
                byte[] bytes = body.toString().getBytes(UTF_8);
                con.setDoOutput(true);
                con.setFixedLengthStreamingMode(bytes.length);
                con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = con.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int status = con.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(method + " " + resource + ": HTTP " + status);
            }
            InputStream in = con.getInputStream();
            T answer;
            try {
                Reader reader = new InputStreamReader(in, UTF_8);
                answer = GSON.fromJson(reader, type);
            } catch (JsonParseException e) {
                throw new IOException(method + " " + resource + ": " + e.getMessage(), e);
            } finally {
                in.close();
            }
            if (answer == null) {
                throw new IOException(method + " " + resource + ": empty answer");
            }
            return answer;
        } finally {
            con.disconnect();
        }
    }
}
