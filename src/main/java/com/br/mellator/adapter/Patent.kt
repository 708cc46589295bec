/*
 * Holds one patent row's image file path and its display texts, all as strings.
 */
package com.br.mellator.adapter

class Patent(
    var img: String,
    var patentName: String,
    var experience: String,
    var premiumValue: String,
    var numberLevel: String
) {}
