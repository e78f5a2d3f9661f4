/*
 * Common base type for home page cards; it declares no members.
 */
package com.lannorix.fm.home;

public abstract class BaseCard
{
}
