/*
 * Bundles five small task bodies in one class and picks one by kind: DiskLruCache trimming and
 * journal upkeep, tearing down a pending request, a comparison against u0.START, recording the
 * screen width, and parsing a JSON string. create builds a fresh instance of the same kind for a
 * continuation and carries the captured value over. invoke calls create and then runs
 * invokeSuspend on that copy. The value each body reads is therefore fixed when the first instance
 * is built, except for kind 2, which takes it from the first argument of invoke.
 */
package app.cache;

import android.content.res.Configuration;

import androidx.activity.t_2;
import androidx.lifecycle.q_2;

import e8.d_2;

import g8.j_2;

import i4.u_2;
import i4.v_2;

import ib.i0_2;

import java.io.IOException;

import flow.u0;

import s8.p_2;

import app.scene.JsonParser;
import app.scene.JsonValue;

import y7.p0_2;

public final class CacheTask extends j_2 implements p_2 {

    // Selects which of the bundled task bodies this instance runs.
    public final int kind;
    /**
     * Holds the value the chosen body works on; its type depends on kind, as the casts in create
     * and invokeSuspend show.
     */
    public Object captured;

    /**
     * Used only for kind 2; captured stays null here until create fills it in.
     */
    public CacheTask(int arity, d_2 continuation) {
        super(arity, continuation);
        this.kind = 2;
    }

    public CacheTask(Object captured, d_2 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final d_2 create(Object p0, d_2 continuation) {
       switch(this.kind) {
           case 0:
               return new CacheTask((DiskLruCache)this.captured, continuation,0);
           case 1:
               return new CacheTask((v_2)this.captured, continuation,1);
           // Kind 2 ignores its own captured value and stores the first invoke argument, which
           // invokeSuspend then compares with u0.START.
           case 2:
               CacheTask task = new CacheTask(2, continuation);
               task.captured = p0;
               return task;
           case 3:
               return new CacheTask((Configuration) this.captured, continuation,3);
           // Kind 4 and any kind outside 0 to 3 fall through to here and run the JSON body.
           default:
               return new CacheTask((String) this.captured, continuation,4);
       }
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch(this.kind) {
            case 0:
                return ((CacheTask)this.create((i0_2)p0, (d_2)p1)).invokeSuspend(p0_2.a);
            // Kinds 1 and 3 discard the body's result and return p0_2.a instead; the other kinds
            // return whatever invokeSuspend returns.
            case 1: {
                CacheTask task = (CacheTask)this.create((i0_2)p0, (d_2)p1);
                p0_2 unit = p0_2.a;
                task.invokeSuspend(unit);
                return unit;
            }
            case 2:
                return ((CacheTask)this.create((u0)p0, (d_2)p1)).invokeSuspend(p0_2.a);
            case 3: {
                CacheTask task = (CacheTask)this.create((i0_2)p0, (d_2)p1);
                p0_2 unit = p0_2.a;
                task.invokeSuspend(unit);
                return unit;
            }
            default:
                return ((CacheTask)this.create((i0_2)p0, (d_2)p1)).invokeSuspend(p0_2.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch(this.kind) {
            case 0:
                i7.g_2.V(result);
                DiskLruCache cache = (DiskLruCache)this.captured;
                synchronized(cache) {
                    // Does nothing when the cache is not yet initialized or is already closed.
                    if (!cache.initialized || cache.closed) {
                        return p0_2.a;
                    }

                    // A failed trim only sets hasJournalError, and the journal check below still
                    // runs.
                    try {
                        cache.trimToSize();
                    } catch (IOException e) {
                        cache.hasJournalError = true;
                    }

                    try {
                        // Rebuild the journal once enough redundant operations have piled up.
                        if (cache.redundantOpCount >= 2000) {
                            // Runs when redundantOpCount reaches 2000: for example, 1999 skips the
                            // rebuild and 2000 triggers it.
                            cache.rebuildJournal();
                        }
                    } catch (IOException e) {
                        // When the rebuild fails, the failure is recorded and journalWriter is
                        // replaced with the writer built here. Both steps happen under the cache
                        // lock, so no other synchronized cache call sees only one of them.
                        cache.mostRecentRebuildFailed = true;
                        cache.journalWriter = cc.b_2.b(new cc.g_2());
                    }
                }

                return p0_2.a;
            case 1:
                i7.g_2.V(result);
                v_2 owner = (v_2)this.captured;
                u_2 request = owner.c;
                // With no request pending, only owner.c is cleared. Otherwise the request's e is
                // cancelled, its target is passed to c on request.d when it is an
                // androidx.lifecycle.u_2, and the request itself is passed last.
                if (request != null) {
                    q_2 lifecycle = request.d;
                    request.e.cancel(null);
                    k4.b_2 target = request.c;
                    if (target instanceof androidx.lifecycle.u_2) {
                        lifecycle.c((androidx.lifecycle.u_2)target);
                    }

                    lifecycle.c(request);
                }

                // Cleared in both cases, so a second run finds nothing to tear down.
                owner.c = null;
                return p0_2.a;
            case 2:
                i7.g_2.V(result);
                // Returns true for any value other than START, including null.
                return (u0)this.captured != u0.START;
            case 3:
                i7.g_2.V(result);
                int screenWidthDp = ((Configuration)this.captured).screenWidthDp;
                // A width of zero or less leaves the stored value as it was: 411 overwrites it, 0
                // does not.
                if (screenWidthDp > 0) {
                    androidx.camera.core.impl.utils.f_2.c = screenWidthDp;
                }

                return p0_2.a;
            default:
                i7.g_2.V(result);
                String json = (String)this.captured;
                JsonParser parser = new JsonParser(json, 0);
                // Whitespace is allowed before and after the value, and anything else left over is
                // an error. For "  [1] ", parsing ends at position 6, which equals the length, so
                // it succeeds. For "[1]x", parsing stops at 3 of length 4, so it throws.
                parser.skipWhitespace();
                JsonValue value = parser.parseValue();
                parser.skipWhitespace();
                if (parser.position != json.length()) {
                    throw new IllegalArgumentException(t_2.e(parser.position, "Trailing data at "));
                }

                return value;
        }
    }
}
