#!/bin/sh
# Run by the build in target/: unpacks each AAR's classes.jar, and writes the R class of each AAR
# that has resources, with ids numbered across all of them as an app build would, so that library
# code (such as ComponentActivity's view tree tags) finds its ids.
set -e
n=0
for f in aar/*.aar; do
    d=aar-unpacked/$(basename "$f" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "../../$f" classes.jar R.txt AndroidManifest.xml)
    [ -s "$d/R.txt" ] || continue
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    r=generated-sources/r/$(echo "$p" | tr . /)
    mkdir -p "$r"
    awk -v p="$p" -v n="$n" '
        {
            v = $1 == "int[]" ? substr($0, index($0, "{")) : $2 == "styleable" ? $4 : sprintf("0x%x", 2130706432 + ++n)
            f[$2] = f[$2] "        public static " $1 " " $3 " = " v ";\n"
        }
        END {
            printf "package %s;\n\npublic final class R {\n", p
            for (t in f) printf "    public static final class %s {\n%s    }\n", t, f[t]
            print "}"
        }' "$d/R.txt" > "$r/R.java"
    n=$((n + $(wc -l < "$d/R.txt")))
done
