/*
 * Gives typed read access to one page of the job log, decoded into maps. Each getter goes down one
 * level of the nesting and wraps the nested map or list in the matching Element or ArrayElement
 * subclass. It returns null where the key is missing or holds another type. Callers read
 * getNextLink to decide whether to ask DeviceLog.getContinuationResponse for the next page.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.rws.log.printerlog;

import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.ArrayElement;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.Element;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common.ResponseBody;

/**
 * Response body of Printer Log RWS getJobLog and its continuation pages:
 * {"acquiredNumber":n, "nextLink":"...", "machineLog":[{"logProperty":{"generalLogItem":[...]},
 * "subLogProperty":[{"logItem":[...]}]}]}, each item {"logName":..., "logValue":...}. The last
 * page has no nextLink.
 */
public class GetDeviceLogResponseBody extends Element implements ResponseBody {

    private static final String KEY_ACQUIRED_NUMBER = "acquiredNumber";
    private static final String KEY_NEXT_LINK = "nextLink";
    private static final String KEY_MACHINE_LOG = "machineLog";
    /**
     * GeneralLogItem and LogItem share these two keys, since their entries have the same shape.
     */
    private static final String KEY_LOG_NAME = "logName";
    private static final String KEY_LOG_VALUE = "logValue";

    /**
     * DeviceLog builds this from the map decoded from a 200 response.
     */
    GetDeviceLogResponseBody(Map<String, Object> body) {
        super(body);
    }

    /**
     * JSON numbers decode to Double, so 25 arrives as 25.0 and intValue gives 25, while 2.9 would
     * truncate to 2; a missing or non-numeric value gives null.
     */
    public Integer getAcquiredNumber() {
        return getIntegerValue(KEY_ACQUIRED_NUMBER);
    }

    /**
     * Null on the last page.
     */
    public String getNextLink() {
        // The text goes unchanged to DeviceLog.getContinuationResponse, where ApiClient.build
        // keeps its path and query and replaces the scheme, host and port.
        return getStringValue(KEY_NEXT_LINK);
    }

    public MachineLogArray getMachineLog() {
        // Gives null rather than an empty array when machineLog is absent, so callers check before
        // iterating; an empty JSON array gives a MachineLogArray of size 0.
        List<Map<String, Object>> value = getArrayValue(KEY_MACHINE_LOG);
        return (value == null) ? null : new MachineLogArray(value);
    }

    public static class MachineLogArray extends ArrayElement<MachineLog> {

        MachineLogArray(List<Map<String, Object>> list) {
            super(list);
        }

        @Override
        protected MachineLog createElement(Map<String, Object> values) {
            return new MachineLog(values);
        }
    }

    public static class MachineLog extends Element {

        MachineLog(Map<String, Object> values) {
            super(values);
        }

        public LogProperty getLogProperty() {
            // logProperty holds a single object, read through getObjectValue, while subLogProperty
            // is an array of objects.
            Map<String, Object> obj = getObjectValue("logProperty");
            return (obj == null) ? null : new LogProperty(obj);
        }

        public SubLogPropertyArray getSubLogProperty() {
            List<Map<String, Object>> value = getArrayValue("subLogProperty");
            return (value == null) ? null : new SubLogPropertyArray(value);
        }
    }

    public static class LogProperty extends Element {

        LogProperty(Map<String, Object> values) {
            super(values);
        }

        public GeneralLogItemArray getGeneralLogItem() {
            // Each level returns null when its key is missing, so a walk from machineLog down to
            // logItem must check for null at every step.
            List<Map<String, Object>> value = getArrayValue("generalLogItem");
            return (value == null) ? null : new GeneralLogItemArray(value);
        }
    }

    public static class GeneralLogItemArray extends ArrayElement<GeneralLogItem> {

        GeneralLogItemArray(List<Map<String, Object>> list) {
            super(list);
        }

        @Override
        protected GeneralLogItem createElement(Map<String, Object> values) {
            return new GeneralLogItem(values);
        }
    }

    public static class GeneralLogItem extends Element {

        GeneralLogItem(Map<String, Object> values) {
            super(values);
        }

        public String getLogName() {
            return getStringValue(KEY_LOG_NAME);
        }

        /**
         * A numeric logValue reads as its decimal text, for example 3 gives "3.0", because the
         * decoder makes every number a Double.
         */
        public String getLogValue() {
            return getStringValue(KEY_LOG_VALUE);
        }
    }

    public static class SubLogPropertyArray extends ArrayElement<SubLogProperty> {

        SubLogPropertyArray(List<Map<String, Object>> list) {
            super(list);
        }

        @Override
        protected SubLogProperty createElement(Map<String, Object> values) {
            return new SubLogProperty(values);
        }
    }

    public static class SubLogProperty extends Element {

        SubLogProperty(Map<String, Object> values) {
            super(values);
        }

        public LogItemArray getLogItem() {
            List<Map<String, Object>> value = getArrayValue("logItem");
            return (value == null) ? null : new LogItemArray(value);
        }
    }

    public static class LogItemArray extends ArrayElement<LogItem> {

        LogItemArray(List<Map<String, Object>> list) {
            super(list);
        }

        @Override
        protected LogItem createElement(Map<String, Object> values) {
            return new LogItem(values);
        }
    }

    public static class LogItem extends Element {

        LogItem(Map<String, Object> values) {
            super(values);
        }

        public String getLogName() {
            return getStringValue(KEY_LOG_NAME);
        }

        public String getLogValue() {
            return getStringValue(KEY_LOG_VALUE);
        }
    }
}
