/*
 * Holds two ints, two flags and an object, filled through the nested fluent builder b_2, whose a()
 * copies its values into a new a_2. The public no-arg constructor leaves every field at its
 * default: 0, false or null.
 */
package com.ss.android.downloadad.a.a;

public class a_2 implements b.e.a.a.a.c.b_2 {
    private int a;
    private int b;
    private boolean c;
    private boolean d;
    private Object e;

    @Override
    public int a() {
        return a;
    }

    @Override
    public int b() {
        return b;
    }

    @Override
    public boolean c() {
        return c;
    }

    @Override
    public boolean d() {
        return d;
    }

    public a_2() {
    }

    /**
     * Values are copied when the builder's a() runs, so later setter calls on that builder do not
     * alter this instance.
     */
    private a_2(b_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        d = builder.d;
        // Builder fields e, f, h and i are never read, so c(boolean) and d(boolean) do not change
        // the built object.
        e = builder.g;
    }

    public static final class b_2 {
        private int a;
        private int b;
        private boolean c;
        private boolean d;
        private boolean e;
        private int f;
        private Object g;
        private boolean h;
        private int i;

        /**
         * Setters are overloaded by parameter type: a(int) feeds getter a() and b(int) feeds
         * getter b().
         */
        public b_2 a(int value) {
            this.a = value;
            return this;
        }

        public b_2 b(int value) {
            this.b = value;
            return this;
        }

        public b_2 c(boolean value) {
            this.e = value;
            return this;
        }

        public b_2 d(boolean value) {
            this.h = value;
            return this;
        }

        /**
         * The boolean overloads a and b feed getters c() and d(); for example a(true) makes c()
         * return true.
         */
        public b_2 a(boolean value) {
            this.c = value;
            return this;
        }

        public b_2 b(boolean value) {
            this.d = value;
            return this;
        }

        /**
         * Stored as g and copied into the built object's field e.
         */
        public b_2 a(Object value) {
            this.g = value;
            return this;
        }

        /**
         * Each call makes a new a_2, so one builder can build several objects.
         */
        public a_2 a() {
            return new a_2(this);
        }
    }
}
