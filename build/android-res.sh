#!/usr/bin/env bash
# Build step for Maven (exec-maven-plugin, generate-sources): puts the AARs' classes on the class
# paths, links the app's and the AARs' resources with Debian's aapt into R classes and a resource
# apk for Robolectric, and makes the host list and TLS key of the Blogger stand-in (stubs/blogger).
set -euo pipefail
target=$1
app=aksr.com.br.mellator
hosts="www.googleapis.com www.blogger.com oauth2.googleapis.com 1.bp.blogspot.com lh3.googleusercontent.com"
ex=$target/aar/exploded
rm -rf "$ex" "$target/generated-sources/r" "$target/rlib"
mkdir -p "$ex" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/r" "$target/rlib"

resdirs=()
for aar in "$target"/aar/test/*/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$target/test-classes
  [ -f "$target/aar/main/$(basename "$(dirname "$aar")")/$name.aar" ] && dest=$target/classes
  unzip -qo "$aar" -d "$ex/$name"
  for jar in "$ex/$name"/classes.jar "$ex/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' -d "$dest" 2>/dev/null
  done
  [ "$dest" = "$target/classes" ] || continue
  if [ -d "$ex/$name/res" ]; then
    find "$ex/$name/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$ex/$name/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$ex/$name/res")
  fi
  if [ -f "$ex/$name/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$ex/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$pkg" != "$app" ] && cat "$ex/$name/R.txt" >> "$target/rlib/$pkg"
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors --no-crunch \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${resdirs[@]}" -J "$target/generated-sources/r" \
  --output-text-symbols "$target/r" -F "$target/resources.ap_"

# Each library's R: the merged ids, limited to the symbols that library declares.
for lib in "$target"/rlib/*; do
  pkg=$(basename "$lib")
  out=$target/generated-sources/r/${pkg//.//}
  mkdir -p "$out"
  awk -v pkg="$pkg" 'NR == FNR { want[$2 "/" $3] = 1; next }
    ($2 "/" $3) in want {
      if ($2 != type) { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
      value = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value)
      print "    public static final " $1 " " $3 " = " value ";"
    }
    BEGIN { print "package " pkg ";\npublic final class R {" }
    END { if (type != "") print "  }"; print "}" }' "$lib" <(sort -s -k2,2 "$target/r/R.txt") > "$out/R.java"
done

mkdir -p "$target/stub"
echo "127.0.0.1 localhost $hosts" > "$target/stub/hosts"
if [ ! -f "$target/stub/stand-in.p12" ]; then
  san=$(printf 'dns:%s,' $hosts)
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext "SAN=${san%,}" -storetype PKCS12 -keystore "$target/stub/stand-in.p12" \
    -storepass stand-in -keypass stand-in >/dev/null 2>&1
fi
