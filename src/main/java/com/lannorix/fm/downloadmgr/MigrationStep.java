/*
 * Base for linked schema migration steps; each step may hold a next step set by MigrationBuilder.
 */
package com.lannorix.fm.downloadmgr;

/**
 * 数据库迁移步骤.
 */
abstract class MigrationStep {
	private MigrationStep next;

	public final MigrationStep getNext() {
		return next;
	}

	public final void setNext(MigrationStep next) {
		this.next = next;
	}

	abstract void execute();
}
