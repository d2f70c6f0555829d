package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

import java.util.LinkedHashMap;

/**
 * Query parameter names to values, sent in the order put.
 */
public class RequestQuery extends LinkedHashMap<String, String> {
}
