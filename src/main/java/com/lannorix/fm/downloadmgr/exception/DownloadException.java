/*
 * Package-private base checked exception for download failures, carrying only a message.
 */
package com.lannorix.fm.downloadmgr.exception;

class DownloadException extends Exception {

  DownloadException(String message) {
    super(message);
  }
}
