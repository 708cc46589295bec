/*
 * Holds a name, an image and a URL as three mutable strings.
 */
package com.br.mellator.adapter

class NamedLink(var pName : String, var pImage : String, var pUrl : String) {}
