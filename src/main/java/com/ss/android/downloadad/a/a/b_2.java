/*
 * Holds string attributes, an int, two flags and an object, built through the fluent builder b_3,
 * whose a() copies the selected builder fields into a new b_2. Getter letters do not match field
 * letters; for example b() returns field a. Builder setter letters are shifted as well: k(String)
 * writes builder m, which becomes field d and is read by e().
 */
package com.ss.android.downloadad.a.a;

public class b_2 implements b.e.a.a.a.c.c_2 {
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;
    private String f;
    private String g;
    private String h;
    /**
     * Transient, so Java serialization skips this object.
     */
    private transient Object i;
    private int j;
    private boolean k;
    private boolean l;
    private String m;

    /**
     * Returns m, which is copied from builder field B.
     */
    @Override
    public String a() {
        return m;
    }

    /**
     * Getters b() to i() return fields a to h, one letter behind their own names.
     */
    @Override
    public String b() {
        return a;
    }

    @Override
    public String c() {
        return b;
    }

    @Override
    public String d() {
        return c;
    }

    @Override
    public String e() {
        return d;
    }

    @Override
    public String f() {
        return e;
    }

    @Override
    public String g() {
        return f;
    }

    @Override
    public String h() {
        return g;
    }

    @Override
    public String i() {
        return h;
    }

    @Override
    public Object j() {
        return i;
    }

    /**
     * Set through the builder's a(int).
     */
    @Override
    public int k() {
        return j;
    }

    /**
     * Backed by builder w, which starts true, so l() is true unless a(false) was called.
     */
    @Override
    public boolean l() {
        return k;
    }

    /**
     * Backed by builder z, which starts false, so m() is false unless d(true) was called.
     */
    @Override
    public boolean m() {
        return l;
    }

    /**
     * Builder fields c to k, q, r, t, x, y and A are never read, so setters c(String) to
     * j(String), o, p, r, b(boolean) and c(boolean) do not change the built object.
     */
    private b_2(b_3 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.l;
        d = builder.m;
        e = builder.n;
        f = builder.o;
        g = builder.p;
        h = builder.s;
        i = builder.u;
        j = builder.v;
        k = builder.w;
        l = builder.z;
        m = builder.B;
    }

    public static final class b_3 {
        private String A;
        private String B;
        private String a;
        private String b;
        private String c;
        private String d;
        private String e;
        private String f;
        private String g;
        private String h;
        private String i;
        private String j;
        private String k;
        private String l;
        private String m;
        private String n;
        private String o;
        private String p;
        private String q;
        private String r;
        private String s;
        private String t;
        private Object u;
        private int v;
        /**
         * Default true, carried into getter l().
         */
        private boolean w = true;
        private boolean x = true;
        private boolean y = true;
        /**
         * Default false, carried into getter m().
         */
        private boolean z = false;

        /**
         * a(String) and b(String) feed getters b() and c() directly.
         */
        public b_3 a(String value) {
            this.a = value;
            return this;
        }

        public b_3 b(String value) {
            this.b = value;
            return this;
        }

        public b_3 c(String value) {
            this.d = value;
            return this;
        }

        public b_3 d(String value) {
            this.e = value;
            return this;
        }

        public b_3 e(String value) {
            this.f = value;
            return this;
        }

        public b_3 f(String value) {
            this.g = value;
            return this;
        }

        public b_3 g(String value) {
            this.h = value;
            return this;
        }

        public b_3 h(String value) {
            this.i = value;
            return this;
        }

        public b_3 i(String value) {
            this.j = value;
            return this;
        }

        public b_3 j(String value) {
            this.k = value;
            return this;
        }

        /**
         * From here k(String) to n(String) write builder m to p, which become fields d to g and
         * are read by getters e() to h().
         */
        public b_3 k(String value) {
            this.m = value;
            return this;
        }

        public b_3 l(String value) {
            this.n = value;
            return this;
        }

        public b_3 m(String value) {
            this.o = value;
            return this;
        }

        public b_3 n(String value) {
            this.p = value;
            return this;
        }

        public b_3 o(String value) {
            this.q = value;
            return this;
        }

        public b_3 p(String value) {
            this.r = value;
            return this;
        }

        /**
         * Writes builder s, which becomes field h and is read by i().
         */
        public b_3 q(String value) {
            this.s = value;
            return this;
        }

        public b_3 r(String value) {
            this.t = value;
            return this;
        }

        /**
         * Writes v, returned by k().
         */
        public b_3 a(int value) {
            this.v = value;
            return this;
        }

        public b_3 b(boolean value) {
            this.x = value;
            return this;
        }

        public b_3 c(boolean value) {
            this.y = value;
            return this;
        }

        /**
         * Writes z, which the constructor copies into field l for m().
         */
        public b_3 d(boolean value) {
            this.z = value;
            return this;
        }

        /**
         * Writes w, which the constructor copies into field k for l().
         */
        public b_3 a(boolean value) {
            this.w = value;
            return this;
        }

        /**
         * Each call builds a separate b_2 from the builder's current values.
         */
        public b_2 a() {
            return new b_2(this);
        }
    }
}
