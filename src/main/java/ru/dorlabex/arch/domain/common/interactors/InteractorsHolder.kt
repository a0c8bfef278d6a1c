/*
 * Declares an empty holder class with no members or constructor parameters.
 */
package ru.dorlabex.arch.domain.common.interactors

class InteractorsHolder
