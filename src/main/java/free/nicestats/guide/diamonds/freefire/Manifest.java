/*
 * Declares the package-scoped C2D_MESSAGE permission name as a string constant for code to
 * reference.
 */
package free.nicestats.guide.diamonds.freefire;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE ="free.nicestats.guide.diamonds.freefire.permission.C2D_MESSAGE";
    }
}
