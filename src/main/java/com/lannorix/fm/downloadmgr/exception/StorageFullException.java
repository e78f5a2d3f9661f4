/*
 * Storage-full download failure; UiDownloadListener.onError shows a toast when it receives one.
 */
package com.lannorix.fm.downloadmgr.exception;

/**
 * <code>StorageFullException</code>异常，表示存储空间不足。
 *
 */
public final class StorageFullException extends DownloadException {

  public StorageFullException(String message) {
    super(message);
  }
}
