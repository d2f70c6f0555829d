/*
 * Empty marker interface that declares no methods for implementers.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

public interface ResponseBody {
}
