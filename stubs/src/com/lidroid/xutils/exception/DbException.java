// Stand-in for xUtils' com.lidroid.xutils.exception.DbException (not served): the checked
// exception of xUtils' database layer. The app only names it in a catch clause.
package com.lidroid.xutils.exception;

/**
 * Only a no-argument constructor; xUtils' also takes a message or cause.
 */
public class DbException extends Exception {
}
