/*
 * Caches one compiled SQL statement for the query a subclass supplies and lends it to one caller
 * at a time. The inUse flag guards the cached statement: acquireStatement claims it with
 * compare-and-set, and releaseStatement frees it only when handed that same instance.
 */
package app.db;

import java.util.concurrent.atomic.AtomicBoolean;

import sqlite.Database;
import sqlite.SqlStatement;

public abstract class StatementCache {
    public final DatabaseHolder database;
    public final AtomicBoolean inUse = new AtomicBoolean(false);
    public volatile SqlStatement statement;

    public StatementCache(DatabaseHolder database) {
        super();
        this.database = database;
    }

    public abstract String getSql();

    // Hands out the cached statement while it is free, otherwise compiles a fresh one.
    public final SqlStatement acquireStatement() {
        database.assertNotMainThread();
        SqlStatement result;
        // Only the caller that flips inUse from false to true may use the cached statement, which
        // is compiled lazily on the first such call.
        if (inUse.compareAndSet(false, true)) {
            if (this.statement == null) {
                String sql = getSql();
                DatabaseHolder holder = database;
                holder.assertNotMainThread();
                holder.assertNotSuspendingTransaction();
                Database db = (Database) holder.openHelper.getWritableDatabase();
                this.statement = new SqlStatement(db.sqliteDatabase.compileStatement(sql));
            }
            result = this.statement;
        } else {
            // A concurrent caller gets a throwaway statement compiled from the same SQL, so it
            // never waits.
            String sql = getSql();
            DatabaseHolder holder = database;
            holder.assertNotMainThread();
            holder.assertNotSuspendingTransaction();
            Database db = (Database) holder.openHelper.getWritableDatabase();
            result = new SqlStatement(db.sqliteDatabase.compileStatement(sql));
        }
        return result;
    }

    public final void releaseStatement(SqlStatement sqlStatement) {
        // Only the cached instance clears inUse. Releasing a throwaway statement changes nothing.
        if (sqlStatement == statement) {
            inUse.set(false);
        }
    }
}
