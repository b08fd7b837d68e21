/*
 * Receives one result of type T for a given network action.
 */
package com.ralvinex.net;

public abstract interface ResultCallback<T>
{
  public abstract void onSuccess(NetWorkAction action, T result);
}
