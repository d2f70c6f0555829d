package jp.co.velralio.advop.stubs.device;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the printer that the app runs on: its CATS service and its web API, served on
 * 127.0.0.1:54080 (the app's gw.machine.address, mapped by stubs/hosts). It serves a plain
 * printer from the JSON files under stubs/device/data (on the test class path under /device/)
 * and applies what the app sends: deleted and delete-prepared jobs, order changes, suspends.
 *
 * CATS (see CatsClient): GET /cats/{resource}, with ?queue= for SystemJobList (0 all, 1 printer
 * jobs, 2 jobs of other applications than copy and printer); PUT /cats/JobSuspend,
 * JobOrderPreparation, JobDeletePreparation, JobOrder, NotifyTouchStatusMonitorKey,
 * StatusMonitorTabDisplay; POST /cats/JobDeleteRequest. SupplyStates, PltFdTrayStat and
 * PltExTrayStat answer result 1 once after their data changed (and after a reset), else 0.
 *
 * Web API: /rws/service/printersys/prtjob/list (GET, PUT deletes, POST stops the paper feed),
 * /rws/service/printer/configuration, /rws/service/printer/spoolJobs (GET, DELETE /{id}),
 * /rws/status/animation/capability and play, /rws/log/printerlog/jobLog (at most
 * JOB_LOG_PAGE entries a page, filtered by the type0, type1... or type parameters; nextLink
 * continues), /rws/log/printerlog/emailSettings and authLog.
 *
 * Tests call start() once (it is idempotent), reset() between tests, and change its state with
 * clearJam(), closeCover(), set() and setStatus().
 */
public final class PrinterStandIn {

    public static final int PORT = 54080;
    /** Entries of one job log page, fewer than the app asks for, so that the log spans pages. */
    public static final int JOB_LOG_PAGE = 3;

    private static final String[] DATA_FILES = {"cats.json", "jobs.json", "webapi.json"};
    private static final String JOB_LIST = "/rws/service/printersys/prtjob/list";
    private static final String SPOOL_JOBS = "/rws/service/printer/spoolJobs";
    private static final String JOB_LOG = "/rws/log/printerlog/jobLog";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static Controller controller;

    /** The system controller's part: told of each key notice and tab request with its answer. */
    public interface Controller {
        void keyNotice(int result);

        void tabDisplay(int tab, int result);
    }

    // State, guarded by the class lock.
    private static Map<String, JsonObject> documents = new HashMap<String, JsonObject>();
    private static final Set<Integer> deletePrepared = new HashSet<Integer>();
    private static final Set<Integer> orderPrepared = new HashSet<Integer>();
    /** Suspended jobs' rsv_id and the job_stat they had. */
    private static final Map<Integer, Integer> suspended = new HashMap<Integer, Integer>();
    private static final Set<String> changed = new HashSet<String>();
    private static final Map<String, Integer> statuses = new HashMap<String, Integer>();

    private PrinterStandIn() {
    }

    /**
     * Starts the server with the data files' state, once per JVM; later calls do nothing.
     * Robolectric loads this class once per sandbox, so the server is kept in the system
     * properties, and a further sandbox's start() points it at that sandbox's state.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        reset();
        HttpServer running = (HttpServer) System.getProperties().get(PrinterStandIn.class.getName());
        if (running == null) {
            running = bind();
            running.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "PrinterStandIn");
                    thread.setDaemon(true);
                    return thread;
                }
            }));
            running.start();
            System.getProperties().put(PrinterStandIn.class.getName(), running);
        } else {
            running.removeContext("/");
        }
        running.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server = running;
    }

    /** Binds the port, waiting up to a minute while another JVM's stand-in holds it. */
    private static HttpServer bind() throws IOException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                if (i >= 60) {
                    throw e;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    /** Reloads the data files and forgets error statuses, preparations and suspends. */
    public static synchronized void reset() {
        documents = new HashMap<String, JsonObject>();
        for (String file : DATA_FILES) {
            InputStream in = PrinterStandIn.class.getResourceAsStream("/device/" + file);
            if (in == null) {
                throw new IllegalStateException("no /device/" + file + " on the class path");
            }
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                documents.put(entry.getKey(), entry.getValue().getAsJsonObject());
            }
        }
        deletePrepared.clear();
        orderPrepared.clear();
        suspended.clear();
        statuses.clear();
        changed.clear();
        changed.add("SupplyStates");
        changed.add("PltFdTrayStat");
        changed.add("PltExTrayStat");
    }

    /** The jam is removed. */
    public static synchronized void clearJam() {
        set("JamStat", "plot", 0);
        set("JamStat", "scan", 0);
    }

    /** The open covers are closed. */
    public static synchronized void closeCover() {
        set("DoorStat", "plot", 0);
        set("DoorStat", "scan", 0);
    }

    /**
     * Sets a top-level value of a document (a data file's top-level name, e.g. "MemoryInfo",
     * "PrinterConfiguration"). A change of DispSystemInfo or SupplyStates is reported once by the
     * three change flags.
     */
    public static synchronized void set(String document, String key, Object value) {
        documents.get(document).add(key, GSON.toJsonTree(value));
        if (document.equals("DispSystemInfo") || document.equals("SupplyStates")) {
            changed.add("SupplyStates");
            changed.add("PltFdTrayStat");
            changed.add("PltExTrayStat");
        }
    }

    /** Sets a value of the system job with the rsv_id (e.g. "job_stat", "apli_id"). */
    public static synchronized void setJob(int rsvId, String key, Object value) {
        findJob(rsvId).add(key, GSON.toJsonTree(value));
    }

    /** The controller that the key notice and the tab requests reach; null for none. */
    public static synchronized void setController(Controller systemController) {
        controller = systemController;
    }

    /** Answers every request for the path (without query) with the status; 0 ends that. */
    public static synchronized void setStatus(String path, int status) {
        if (status == 0) {
            statuses.remove(path);
        } else {
            statuses.put(path, status);
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            JsonObject request = null;
            if (method.equals("PUT") || method.equals("POST")) {
                JsonElement element = JsonParser.parseReader(
                        new InputStreamReader(exchange.getRequestBody(), UTF_8));
                request = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            }
            synchronized (PrinterStandIn.class) {
                Integer forced = statuses.get(path);
                if (forced != null) {
                    status = forced;
                    body = error("forced", "status " + forced + " set for " + path);
                } else if (path.startsWith("/cats/")) {
                    body = cats(method, path.substring("/cats/".length()), query(query), request);
                } else {
                    body = webApi(method, path, query, request);
                }
                // A route answers another status than 200 with a "#status" member, not sent.
                if (body == null) {
                    status = 404;
                    body = error("not_found", method + " " + path);
                } else if (body.isJsonObject() && body.getAsJsonObject().has("#status")) {
                    status = body.getAsJsonObject().remove("#status").getAsInt();
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            body = error("bad_request", String.valueOf(e));
        }
        byte[] bytes = body.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JsonElement cats(String method, String resource, Map<String, String> query,
            JsonObject request) {
        if (method.equals("GET")) {
            if (resource.equals("SystemJobList")) {
                return jobList(Integer.parseInt(query.get("queue")));
            }
            if (resource.equals("PltFdTrayStat") || resource.equals("PltExTrayStat")) {
                JsonObject stat = new JsonObject();
                stat.addProperty("result", changed.remove(resource) ? 1 : 0);
                return stat;
            }
            JsonObject document = documents.get(resource);
            if (document == null) {
                return null;
            }
            document = document.deepCopy();
            if (resource.equals("SupplyStates")) {
                document.addProperty("result", changed.remove(resource) ? 1 : 0);
            }
            return document;
        }
        if (method.equals("PUT") && resource.equals("NotifyTouchStatusMonitorKey")) {
            JsonObject answer = documents.get(resource).deepCopy();
            if (controller != null) {
                controller.keyNotice(answer.get("result").getAsInt());
            }
            return answer;
        }
        if (method.equals("PUT") && resource.equals("StatusMonitorTabDisplay")) {
            JsonObject answer = documents.get(resource).deepCopy();
            if (controller != null) {
                controller.tabDisplay(request.get("tab").getAsInt(), answer.get("result").getAsInt());
            }
            return answer;
        }
        if (method.equals("PUT") && resource.equals("JobSuspend")) {
            return suspend(request);
        }
        if (method.equals("PUT") && resource.equals("JobOrder")) {
            return move(request);
        }
        if (method.equals("PUT") && resource.equals("JobOrderPreparation")) {
            return prepare(request, orderPrepared, true);
        }
        if (method.equals("PUT") && resource.equals("JobDeletePreparation")) {
            return prepare(request, deletePrepared, false);
        }
        if (method.equals("POST") && resource.equals("JobDeleteRequest")) {
            return delete(request);
        }
        return null;
    }

    private static JsonArray systemJobs() {
        return documents.get("SystemJobList").getAsJsonObject("detail").getAsJsonArray("array");
    }

    private static JsonObject findJob(int rsvId) {
        for (JsonElement job : systemJobs()) {
            if (job.getAsJsonObject().get("rsv_id").getAsInt() == rsvId) {
                return job.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject jobList(int queue) {
        JsonArray array = new JsonArray();
        for (JsonElement job : systemJobs()) {
            int apliId = job.getAsJsonObject().get("apli_id").getAsInt();
            if (queue == 0 || (queue == 1 && apliId == 6) || (queue == 2 && apliId != 3 && apliId != 6)) {
                array.add(job.deepCopy());
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("result", 0);
        list.addProperty("job_num", array.size());
        list.add("guest_entry_id", documents.get("SystemJobList").get("guest_entry_id"));
        JsonObject detail = new JsonObject();
        detail.add("array", array);
        list.add("detail", detail);
        return list;
    }

    /** mode 0 suspends the job (job_stat 5); mode 1 resumes every suspended job. */
    private static JsonObject suspend(JsonObject request) {
        int result = 1;
        if (request.get("mode").getAsInt() == 0) {
            JsonObject job = findJob(request.get("rsv_id").getAsInt());
            if (job != null && !suspended.containsKey(job.get("rsv_id").getAsInt())) {
                suspended.put(job.get("rsv_id").getAsInt(), job.get("job_stat").getAsInt());
                job.addProperty("job_stat", 5);
                result = 0;
            }
        } else {
            for (Map.Entry<Integer, Integer> entry : suspended.entrySet()) {
                JsonObject job = findJob(entry.getKey());
                if (job != null) {
                    job.addProperty("job_stat", entry.getValue());
                }
            }
            suspended.clear();
            result = 0;
        }
        return result(result);
    }

    /** Moves an order-prepared reserved job (job_stat 0) among the reserved jobs. */
    private static JsonObject move(JsonObject request) {
        int rsvId = request.get("rsv_id").getAsInt();
        JsonObject job = findJob(rsvId);
        if (job == null || !orderPrepared.contains(rsvId)) {
            return result(1);
        }
        JsonArray jobs = systemJobs();
        List<JsonElement> list = new ArrayList<JsonElement>();
        int first = -1;
        for (JsonElement element : jobs) {
            if (first < 0 && element.getAsJsonObject().get("job_stat").getAsInt() == 0) {
                first = list.size();
            }
            list.add(element);
        }
        int from = list.indexOf(job);
        int[] targets = {first, from - 1, from + 1, list.size() - 1};
        int to = Math.max(first, Math.min(list.size() - 1, targets[request.get("direction").getAsInt()]));
        list.remove(from);
        list.add(to, job);
        while (jobs.size() > 0) {
            jobs.remove(0);
        }
        for (JsonElement element : list) {
            jobs.add(element);
        }
        return result(0);
    }

    /**
     * Marks (prepare 1) or unmarks (prepare 0) the jobs; the answer gives each job's result: 0
     * done, 1 refused (no such job, or for an order change not a reserved job), 2 not marked.
     */
    private static JsonObject prepare(JsonObject request, Set<Integer> marks, boolean reservedOnly) {
        boolean mark = request.get("prepare").getAsInt() == 1;
        JsonArray answers = new JsonArray();
        for (JsonElement element : request.getAsJsonObject("detail").getAsJsonArray("array")) {
            JsonObject answer = element.getAsJsonObject().deepCopy();
            int rsvId = answer.get("rsv_id").getAsInt();
            JsonObject job = findJob(rsvId);
            int result;
            if (!mark) {
                result = marks.remove(rsvId) ? 0 : 2;
            } else if (job == null || (reservedOnly && job.get("job_stat").getAsInt() != 0)) {
                result = 1;
            } else {
                marks.add(rsvId);
                result = 0;
            }
            answer.addProperty("result", result);
            answers.add(answer);
        }
        return jobResults(answers);
    }

    /** Deletes the delete-prepared jobs: 0 deleted, 1 not prepared, 2 no such job. */
    private static JsonObject delete(JsonObject request) {
        JsonArray answers = new JsonArray();
        for (JsonElement element : request.getAsJsonObject("detail").getAsJsonArray("array")) {
            JsonObject answer = element.getAsJsonObject().deepCopy();
            int rsvId = answer.get("rsv_id").getAsInt();
            JsonObject job = findJob(rsvId);
            int result;
            if (job == null) {
                result = 2;
            } else if (!deletePrepared.remove(rsvId)) {
                result = 1;
            } else {
                systemJobs().remove(job);
                orderPrepared.remove(rsvId);
                suspended.remove(rsvId);
                result = 0;
            }
            answer.addProperty("result", result);
            answers.add(answer);
        }
        return jobResults(answers);
    }

    private static JsonObject jobResults(JsonArray answers) {
        JsonObject body = result(0);
        body.addProperty("job_num", answers.size());
        JsonObject detail = new JsonObject();
        detail.add("array", answers);
        body.add("detail", detail);
        return body;
    }

    private static JsonElement webApi(String method, String path, String rawQuery, JsonObject request) {
        if (path.equals(JOB_LIST)) {
            JsonArray jobs = documents.get("PrinterJobList").getAsJsonArray("printerJobList");
            if (method.equals("GET")) {
                JsonObject list = documents.get("PrinterJobList").deepCopy();
                list.addProperty("jobcnt", jobs.size());
                return list;
            }
            if (method.equals("PUT")) {
                return deletePrinterJobs(jobs, request.getAsJsonArray("ujobid"));
            }
            if (method.equals("POST")) {
                // The paper feed stop ({"stoptime": s}, 0 restarts) needs no state here.
                return new JsonObject();
            }
        } else if (path.equals("/rws/service/printer/configuration") && method.equals("GET")) {
            return documents.get("PrinterConfiguration").deepCopy();
        } else if (path.equals(SPOOL_JOBS) && method.equals("GET")) {
            JsonObject list = documents.get("SpoolJobList").deepCopy();
            list.addProperty("totalSpoolJob", list.getAsJsonArray("spoolJobList").size());
            return list;
        } else if (path.startsWith(SPOOL_JOBS + "/") && method.equals("DELETE")) {
            String id = path.substring(SPOOL_JOBS.length() + 1);
            JsonArray spoolJobs = documents.get("SpoolJobList").getAsJsonArray("spoolJobList");
            for (JsonElement job : spoolJobs) {
                if (job.getAsJsonObject().get("spoolJobId").getAsString().equals(id)) {
                    spoolJobs.remove(job);
                    JsonObject accepted = new JsonObject();
                    accepted.addProperty("#status", 202);
                    return accepted;
                }
            }
        } else if (path.equals("/rws/status/animation/capability") && method.equals("GET")) {
            return documents.get("AnimationCapability").deepCopy();
        } else if (path.equals("/rws/status/animation/play") && method.equals("PUT")) {
            return new JsonObject();
        } else if (path.equals(JOB_LOG) && method.equals("GET")) {
            return jobLog(rawQuery);
        } else if (path.equals("/rws/log/printerlog/emailSettings") && method.equals("GET")) {
            return documents.get("EmailSettings").deepCopy();
        } else if (path.equals("/rws/log/printerlog/authLog") && method.equals("GET")) {
            return documents.get("AuthLog").deepCopy();
        }
        return null;
    }

    /** {"jobcnt": n, "ujobid": [...]} deletes the printer jobs; each is answered Success or Failure. */
    private static JsonObject deletePrinterJobs(JsonArray jobs, JsonArray ids) {
        JsonArray results = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject result = new JsonObject();
            result.addProperty("result", "Failure");
            for (JsonElement job : jobs) {
                if (job.getAsJsonObject().get("ujobid").getAsInt() == id.getAsInt()) {
                    jobs.remove(job);
                    result.addProperty("result", "Success");
                    break;
                }
            }
            result.addProperty("ujobid", id.getAsInt());
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("#status", 202);
        answer.addProperty("jobcnt", results.size());
        answer.add("printerJobDelete", results);
        return answer;
    }

    /**
     * The job log entries whose originalType is one of the type parameters (all without one),
     * from start (1-based) on, at most num and JOB_LOG_PAGE of them; nextLink repeats the query
     * with the next start while entries are left.
     */
    private static JsonObject jobLog(String rawQuery) {
        Map<String, String> query = query(rawQuery);
        Set<String> types = new HashSet<String>();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getKey().matches("type\\d*")) {
                types.add(entry.getValue());
            }
        }
        List<JsonElement> matching = new ArrayList<JsonElement>();
        for (JsonElement log : documents.get("JobLog").getAsJsonArray("machineLog")) {
            if (types.isEmpty() || types.contains(logValue(log.getAsJsonObject(), "originalType"))) {
                matching.add(log);
            }
        }
        int start = query.containsKey("start") ? Integer.parseInt(query.get("start")) : 1;
        int num = query.containsKey("num") ? Integer.parseInt(query.get("num")) : 100;
        int end = Math.min(matching.size(), start - 1 + Math.min(num, JOB_LOG_PAGE));
        JsonArray page = new JsonArray();
        for (int i = start - 1; i < end; i++) {
            page.add(matching.get(i).deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("acquiredNumber", page.size());
        if (end < matching.size()) {
            StringBuilder next = new StringBuilder(JOB_LOG).append('?');
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (!pair.startsWith("start=")) {
                        next.append(pair).append('&');
                    }
                }
            }
            answer.addProperty("nextLink", next.append("start=").append(end + 1).toString());
        }
        answer.add("machineLog", page);
        return answer;
    }

    private static String logValue(JsonObject log, String name) {
        for (JsonElement item : log.getAsJsonObject("logProperty").getAsJsonArray("generalLogItem")) {
            if (item.getAsJsonObject().get("logName").getAsString().equals(name)) {
                return item.getAsJsonObject().get("logValue").getAsString();
            }
        }
        return null;
    }

    /** The query's parameters; the first of a repeated name wins, and "type" repeats as type, type1... */
    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (name.equals("type")) {
                name = "type" + query.size();
            }
            if (!query.containsKey(name)) {
                query.put(name, value);
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject result(int result) {
        JsonObject body = new JsonObject();
        body.addProperty("result", result);
        return body;
    }

    private static JsonObject error(String messageId, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message_id", messageId);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return body;
    }
}
