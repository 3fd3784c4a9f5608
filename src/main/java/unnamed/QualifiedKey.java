/*
 * Key made of a type plus a qualifier annotation, so that values of the same type can be told
 * apart. of() uses the nested Unqualified marker when no qualifier applies. Equality and hashing
 * cover both parts.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class QualifiedKey<T> {
    public final Class<? extends Annotation> annotationType;
    public final Class<T> type;

    public QualifiedKey(Class<? extends Annotation> cls, Class<T> cls2) {
        this.annotationType = cls;
        this.type = cls2;
    }

    public static <T> QualifiedKey<T> of(Class<T> cls) {
        return new QualifiedKey<>(Unqualified.class, cls);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares the exact class rather than using instanceof.
        if (obj == null || QualifiedKey.class != obj.getClass()) {
            return false;
        }
        QualifiedKey qualifiedKey = (QualifiedKey) obj;
        return this.type.equals(qualifiedKey.type) && this.annotationType.equals(qualifiedKey.annotationType);
    }

    public final int hashCode() {
        return this.annotationType.hashCode() + (this.type.hashCode() * 31);
    }

    public final String toString() {
        // Example: of(String.class) prints java.lang.String. A qualified key prints @, then the
        // annotation name, a space and the type name.
        if (this.annotationType == Unqualified.class) {
            return this.type.getName();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("@");
        sb.append(this.annotationType.getName());
        sb.append(" ");
        sb.append(this.type.getName());
        return sb.toString();
    }

    public @interface Unqualified {
    }
}
