/*
 * An empty generic base type; the three mappers extend it in raw form and add only static methods.
 */
package com.lannorix.fm.database;

abstract class EntityMapper<T> {
}
