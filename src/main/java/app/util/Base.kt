/*
 * Declares five empty marker interfaces, none of which has any members.
 */
package app.util

interface Base

interface Key

interface Named

interface Action

interface Element
