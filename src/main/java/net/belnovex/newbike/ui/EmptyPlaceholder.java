/*
 * Declares a package-private class that has no members.
 */
package net.belnovex.newbike.ui;

class EmptyPlaceholder {
}
