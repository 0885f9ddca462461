/*
 * Declares an empty package-private class with no members.
 */
package app.flash.cards;

class Placeholder
{
}
