#!/usr/bin/env bash
# Pins every resource in src/main/res to its number in the committed R.java, so that aapt's
# resource table and the compiled R class agree. Writes TARGET/res-pins/values/public.xml and
# ids.xml (each id in the layouts declared, so that it can be pinned). A resource whose name
# R.java lacks fails the build.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out="${1:-$root/target}/res-pins/values"
mkdir -p "$out"
perl - "$root/src/main/java/com/daldalia/taiwango/R.java" "$root/src/main/res" "$out" <<'PERL'
use strict; use warnings;
my ($rjava, $res, $out) = @ARGV;
my (%r, $type);
open my $fh, '<', $rjava or die "$rjava: $!";
while (<$fh>) {
  $type = $1 if /static final class (\w+)/;
  $r{$type}{$1} = $2 if /static final int (\w+) = (\d+);/;
}
my (%found, %ids);
my %values_type = (string => 'string', color => 'color', dimen => 'dimen', style => 'style',
  attr => 'attr', 'string-array' => 'array', integer => 'integer', bool => 'bool');
for my $dir (sort glob("$res/*")) {
  my ($t) = ($dir =~ m{/([a-z]+)[^/]*$});
  for my $f (sort glob("$dir/*")) {
    my $text = '';
    if ($f =~ /\.xml$/) { local $/; open my $x, '<', $f or die; $text = <$x>; }
    $ids{$1} = 1 while $text =~ /\@\+id\/(\w+)/g;
    if ($t eq 'values') {
      while ($text =~ /<(\w[\w-]*)((?:\s+[\w:]+="[^"]*")*)\s*\/?>/g) {
        my ($tag, $attrs) = ($1, $2);
        my ($name) = ($attrs =~ /\bname="([^"]+)"/) or next;
        my $rt = $tag eq 'item' ? (($attrs =~ /\btype="(\w+)"/)[0] // next) : ($values_type{$tag} // next);
        if ($rt eq 'id') { $ids{$name} = 1; next; }
        $found{$rt}{$name} = 1;
      }
    } else {
      (my $name = $f) =~ s{.*/|\..*$}{}g;
      $found{$t}{$name} = 1;
    }
  }
}
$found{id}{$_} = 1 for keys %ids;
my (@public, @missing);
for my $t (sort keys %found) {
  for my $name (sort keys %{$found{$t}}) {
    (my $key = $name) =~ tr/./_/;
    my $id = $r{$t}{$key};
    if (!defined $id) { push @missing, "$t/$name"; next; }
    push @public, sprintf('  <public type="%s" name="%s" id="0x%08x"/>', $t, $name, $id);
  }
}
die "R.java lacks: @missing\n" if @missing;
open my $p, '>', "$out/public.xml" or die; print $p "<resources>\n", join("\n", @public), "\n</resources>\n";
open my $i, '>', "$out/ids.xml" or die;
print $i "<resources>\n", (map { "  <item type=\"id\" name=\"$_\"/>\n" } sort keys %ids), "</resources>\n";
PERL
