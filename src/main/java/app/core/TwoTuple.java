/*
 * Immutable pair of two values, either of which may be null, with value-based equality and
 * hashing; of builds one without spelling out the type arguments.
 */
package app.core;

public final class TwoTuple<A, B> {
    public final A first;
    public final B second;

    public TwoTuple(A a, B b) {
        this.first = a;
        this.second = b;
    }

    public A getFirst() {
        return this.first;
    }

    public static <A, B> TwoTuple<A, B> of(A a, B b) {
        return new TwoTuple<A, B>(a, b);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TwoTuple<?, ?> other = (TwoTuple<?, ?>) obj;
        // Components are compared with equals, and two nulls count as equal.
        if (this.first == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!this.first.equals(other.first)) {
            return false;
        }
        if (this.second == null) {
            if (other.second != null) {
                return false;
            }
        } else if (!this.second.equals(other.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With both components null the hash is 31 * 31 = 961; equal tuples always get equal
        // hashes because both components feed into it.
        int result = 31 + ((this.first == null) ? 0 : this.first.hashCode());
        return 31 * result + ((this.second == null) ? 0 : this.second.hashCode());
    }
}
