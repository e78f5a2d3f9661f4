/*
 * Download failure with no message; its constructor passes null to the base.
 */
package com.lannorix.fm.downloadmgr.exception;

public final class EmptyDownloadException extends DownloadException {

  protected EmptyDownloadException() {
    super(null);
  }
}
