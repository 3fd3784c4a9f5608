package unnamed;

/**
 * Has no members; creating one runs nothing beyond allocation.
 */
final class InitGuardC {
}
