/*
 * Seven tab constants with no fields or methods; NONE is last.
 */
package jp.co.velralio.advop.stateinfo.app;

public enum ApplicationTab {
	COPY_DOC,
	PRINTER,
	FAX,
	OTHER,
	ALL_APP,
	SPOOL,
	NONE,
}
