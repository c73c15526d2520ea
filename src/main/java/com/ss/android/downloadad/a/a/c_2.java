/*
 * Holds a model built through the nested fluent builder b_2 and read back through getters whose
 * letters do not match the field letters. For example, builder d(String) writes k, which becomes
 * field j and is read by a(). After building, the only change allowed is a(long), which replaces
 * the value returned by e().
 */
package com.ss.android.downloadad.a.a;

import b.e.a.a.a.c.d_2;
import b.e.a.a.a.d.f_2;
import b.e.a.b.a.d.x;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class c_2 implements d_2 {
    private long a;
    private long b;
    private boolean c;
    private int d;
    private String e;
    private String f;
    /**
     * This field's type is the separate class b.e.a.a.a.d.b_2, not the nested builder also named
     * b_2.
     */
    private b.e.a.a.a.d.b_2 g;
    private List<String> h;
    private JSONObject i;
    private String j;
    private List<String> k;
    private String l;
    private String m;
    private String n;
    private Map<String, String> o;
    private boolean p;
    private boolean q;
    private boolean r;
    private JSONObject s;
    private String t;
    private String u;
    private boolean v;
    private int w;
    private String x;
    private f_2 y;
    private boolean z;
    private x A;

    @Override
    public boolean A() {
        return z;
    }

    @Override
    public String a() {
        return j;
    }

    @Override
    public List<String> b() {
        return k;
    }

    @Override
    public String c() {
        return l;
    }

    /**
     * Returns the value given to builder a(long).
     */
    @Override
    public long d() {
        return a;
    }

    /**
     * Starts as builder b(long) and is overwritten by a(long) on the built object.
     */
    @Override
    public long e() {
        return b;
    }

    @Override
    public String f() {
        return m;
    }

    @Override
    public String g() {
        return n;
    }

    @Override
    public Map<String, String> h() {
        return o;
    }

    @Override
    public boolean i() {
        return p;
    }

    /**
     * Backed by builder p, which starts true and is set through b(boolean).
     */
    @Override
    public boolean j() {
        return q;
    }

    @Override
    public boolean k() {
        return r;
    }

    @Override
    public String l() {
        return t;
    }

    @Override
    public String m() {
        return u;
    }

    @Override
    public JSONObject n() {
        return s;
    }

    @Override
    public boolean o() {
        return v;
    }

    @Override
    public int p() {
        return w;
    }

    @Override
    public String q() {
        return x;
    }

    /**
     * Backed by builder c, which starts true and is set through a(boolean).
     */
    @Override
    public boolean r() {
        return c;
    }

    @Override
    public String s() {
        return e;
    }

    @Override
    public String t() {
        return f;
    }

    /**
     * Returns what was passed to builder a(b.e.a.a.a.d.b_2).
     */
    @Override
    public b.e.a.a.a.d.b_2 u() {
        return g;
    }

    @Override
    public List<String> v() {
        return h;
    }

    /**
     * Returns the same JSONObject reference passed to builder a(JSONObject); it is not copied.
     */
    @Override
    public JSONObject w() {
        return i;
    }

    @Override
    public int x() {
        return d;
    }

    @Override
    public x y() {
        return A;
    }

    @Override
    public f_2 z() {
        return y;
    }

    /**
     * Builder g and s are never read, so c(String) does not change the built object.
     */
    private c_2(b_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        d = builder.d;
        e = builder.e;
        f = builder.f;
        g = builder.h;
        h = builder.i;
        i = builder.j;
        j = builder.k;
        k = builder.z;
        l = builder.A;
        m = builder.l;
        n = builder.m;
        o = builder.n;
        p = builder.o;
        q = builder.p;
        r = builder.q;
        this.s = builder.r;
        t = builder.t;
        u = builder.u;
        v = builder.v;
        w = builder.w;
        x = builder.x;
        y = builder.y;
        this.z = builder.B;
        A = builder.C;
    }

    /**
     * The only mutator on the built object; for example, building with b(5) then calling a(9)
     * makes e() return 9.
     */
    public void a(long value) {
        b = value;
    }

    /**
     * Fluent builder whose setters are told apart by parameter type; each returns this so calls
     * can be chained before a().
     */
    public static final class b_2 {
        private String A;
        private boolean B;
        private x C;
        private long a;
        private long b;
        private int d;
        private String e;
        private String f;
        private String g;
        private b.e.a.a.a.d.b_2 h;
        private List<String> i;
        private JSONObject j;
        private String k;
        private String l;
        private String m;
        private Map<String, String> n;
        private JSONObject r;
        private String t;
        private String u;
        private boolean v;
        private int w;
        private String x;
        private f_2 y;
        private List<String> z;
        /**
         * Defaults: c, o, p and s start true and q starts false; other fields start at 0, false or
         * null.
         */
        private boolean c = true;
        private boolean o = true;
        private boolean p = true;
        private boolean q = false;
        private boolean s = true;

        /**
         * The two long setters feed d() and e().
         */
        public b_2 a(long value) {
            this.a = value;
            return this;
        }

        public b_2 b(long value) {
            this.b = value;
            return this;
        }

        public b_2 c(String value) {
            this.g = value;
            return this;
        }

        /**
         * Stored as k, then copied into field j for a().
         */
        public b_2 d(String value) {
            this.k = value;
            return this;
        }

        /**
         * Stored as l, then copied into field m for f().
         */
        public b_2 e(String value) {
            this.l = value;
            return this;
        }

        public b_2 f(String value) {
            this.t = value;
            return this;
        }

        public b_2 g(String value) {
            this.x = value;
            return this;
        }

        /**
         * Overrides the true default of c, which r() returns.
         */
        public b_2 a(boolean value) {
            this.c = value;
            return this;
        }

        /**
         * Stored as f, returned by t(); a(String) likewise feeds s() through builder e.
         */
        public b_2 b(String value) {
            this.f = value;
            return this;
        }

        public b_2 c(boolean value) {
            this.v = value;
            return this;
        }

        /**
         * Stored as B, copied into field z and returned by A().
         */
        public b_2 d(boolean value) {
            this.B = value;
            return this;
        }

        public b_2 a(String value) {
            this.e = value;
            return this;
        }

        /**
         * Overrides the true default of p, which becomes field q for j().
         */
        public b_2 b(boolean value) {
            this.p = value;
            return this;
        }

        public b_2 a(b.e.a.a.a.d.b_2 value) {
            this.h = value;
            return this;
        }

        /**
         * Keeps the caller's JSONObject reference, so later edits to it show through w().
         */
        public b_2 a(JSONObject value) {
            this.j = value;
            return this;
        }

        /**
         * Stored as w, returned by p().
         */
        public b_2 a(int value) {
            this.w = value;
            return this;
        }

        /**
         * Each call creates a separate c_2 from the builder's current values.
         */
        public c_2 a() {
            return new c_2(this);
        }
    }
}
