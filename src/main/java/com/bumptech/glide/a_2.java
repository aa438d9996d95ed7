/*
 * Holds one OptionValue and makes copies, equality and hash codes depend only on that value.
 */
package com.bumptech.glide;

import util.ObjectsUtil;
import value.OptionValue;

public final class a_2 implements Cloneable {

    public OptionValue f;

    @Override
    public final a_2 clone() {
        try {
            // Object.clone makes a shallow copy, so the clone and the original share the same f
            // object. The catch cannot be reached because the class implements Cloneable.
            return (a_2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final boolean b(Object obj) {
        if (obj instanceof a_2) {
            a_2 other = (a_2) obj;
            return ObjectsUtil.isEqual(this.f, other.f);
        }
        return false;
    }

    public final int c() {
        // A null f hashes to 0 instead of throwing.
        return (f != null) ? f.hashCode() : 0;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof a_2 && b(o);
    }

    @Override
    public final int hashCode() {
        return c();
    }
}
