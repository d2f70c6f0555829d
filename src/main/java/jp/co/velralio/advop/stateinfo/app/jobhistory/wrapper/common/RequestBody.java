/*
 * Contract for a request body: its content type plus its entity text.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

public interface RequestBody {

	String getContentType();

	String toEntityString();

}
