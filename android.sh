#!/bin/bash
# Unpacks the AAR dependencies that Maven leaves off the class path (classes into target/classes or
# target/test-classes), makes R and resources.ap_ with Debian's aapt, and tells Robolectric where they are.
set -e
cd target
res= pkgs=
for scope in compile runtime test; do
  [ -d aar/$scope ] || continue
  out=classes; [ $scope = test ] && out=test-classes
  mkdir -p $out
  for aar in aar/$scope/*.aar; do
    dir=$PWD/aars/$(basename $aar .aar)
    mkdir -p $dir
    (cd $dir && jar xf ../../$aar)
    [ -f $dir/classes.jar ] && (cd $out && jar xf $dir/classes.jar)
    if [ -d $dir/res ]; then
      res="$res -S $dir/res"
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
    fi
  done
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ -J generated-sources/r \
  --extra-packages "${pkgs#:}"
cat > test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(dirname $PWD)/src/main/AndroidManifest.xml
android_custom_package=com.teldarix
END
