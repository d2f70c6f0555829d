/*
 * Request body given as a stream with a separately reported size.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

import java.io.InputStream;

public interface BinaryRequestBody extends RequestBody {

	InputStream getInputStream();

	int getSize();

}
