package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

import java.util.LinkedHashMap;

/**
 * Request header names to values, sent in the order put.
 */
public class RequestHeader extends LinkedHashMap<String, String> {
}
